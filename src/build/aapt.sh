#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes.jar onto the class path, res/ for aapt)
# and runs Debian's aapt on src/main/res and the AARs' res: R.java for the app and each library
# package, and the resource apk that Robolectric reads (see src/test/resources/.../test_config.properties).
set -euo pipefail
target=$1
aars=$target/aars
out=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-aar-classes"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    # androidx.test monitor comes with Robolectric and belongs on the test class path only
    case "$name" in
      *monitor-*|*espresso-*) dest=$target/test-aar-classes ;;
      *) dest=$target/classes ;;
    esac
    unzip -q -o "$dir/classes.jar" -d "$dest"
  fi
  case "$name" in *monitor-*|*espresso-*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_" -J "$gen" \
  ${extra:+--extra-packages "$extra"}
