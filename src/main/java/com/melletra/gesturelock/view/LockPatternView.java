/*
 * Turns touches on a 3x3 grid into an ordered list of cells and draws it. onTouchEvent routes
 * down, move, up and cancel to handlers that call detectAndAddHit, which maps a point to a cell
 * through getRowHit and getColumnHit and appends it via addCellToPattern. That method keeps the
 * pattern list and the patternDrawLookup grid in step and reports each addition to the listener.
 * onSizeChanged must run before hit tests or drawing, since both use the square sizes it sets, and
 * onDraw reads the same state plus patternDisplayMode and the finger position.
 */
package com.melletra.gesturelock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 3x3 gesture-lock grid. The user draws a pattern by dragging over the dots; the dots passed
 * become the pattern, reported to the {@link OnPatternListener}. The pattern stays drawn (in the
 * colors of the {@link DisplayMode}) until {@link #clearPattern()} or the next touch. While the
 * view is disabled it takes no input.
 */
public class LockPatternView extends View {

    /** One dot of the grid. */
    public static class Cell {
        /**
         * Nine shared instances, one per dot, built once; because of always hands out these, cells
         * can be compared by identity.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /** The shared cell at row, column (each 0..2). */
        public static Cell of(int row, int column) {
            // Checking the range keeps the array index in bounds, e.g. of(3, 0) throws this error
            // instead of an array index error.
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be in 0..2");
            }
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** How the drawn pattern is shown. */
    public enum DisplayMode {
        /** Being drawn, or accepted. */
        Correct,
        /** Rejected: drawn in the error color. */
        Wrong
    }

    /** Receives the drawing of a pattern. */
    public interface OnPatternListener {
        /** The user touched the first dot of a new pattern. */
        void onPatternStart();

        /** A pattern being drawn was dropped. */
        void onPatternCleared();

        /** A dot was added to the pattern being drawn. */
        void onPatternCellAdded(List<Cell> pattern);

        /** The user lifted the finger: the pattern is complete. */
        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_NORMAL = 0xFFD5D5D5;
    private static final int COLOR_CORRECT = 0xFF3DA8F5;
    private static final int COLOR_WRONG = 0xFFFF5A28;

    /** Part of a grid square, around the dot's center, that catches the finger. */
    private static final float HIT_FACTOR = 0.6f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();

    /**
     * Dots in the order they were passed; a capacity of 9 is enough because no dot can appear
     * twice.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * patternDrawLookup[row][column] is true exactly when that cell is in pattern; only
     * addCellToPattern and resetPattern write either, which keeps the two in step.
     */
    private final boolean[][] patternDrawLookup = new boolean[3][3];

    private OnPatternListener onPatternListener;
    private DisplayMode patternDisplayMode = DisplayMode.Correct;
    /**
     * True from the first hit until the lift or a cancel; while it is set, onDraw extends the line
     * to the finger.
     */
    private boolean patternInProgress = false;
    private boolean tactileFeedbackEnabled = true;

    /**
     * Last finger position, which onDraw uses as the loose end of the line while drawing.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    /**
     * Width and height of one of the three grid squares inside the padding, set in onSizeChanged.
     */
    private float squareWidth;
    private float squareHeight;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        // Stroke widths are in dp: at density 2 the rings are 4 px wide and the path 8 px.
        circlePaint.setStrokeWidth(2 * density);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeWidth(4 * density);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /** Whether the device vibrates briefly when a dot is added. */
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /** Shows the current pattern as correct or wrong. */
    public void setDisplayMode(DisplayMode displayMode) {
        // Only the colors change; the cells stay until clearPattern or the next touch down.
        patternDisplayMode = displayMode;
        invalidate();
    }

    /** Removes the drawn pattern. */
    public void clearPattern() {
        resetPattern();
    }

    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                patternDrawLookup[i][j] = false;
            }
        }
        // The display mode goes back to Correct as well, so a pattern shown as Wrong loses that
        // color when it is cleared.
        patternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a square: the smaller of the offered width and height
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // With an UNSPECIFIED height, e.g. inside a scroll view, the height follows the width;
        // taking the smaller side then yields a square, e.g. 900 wide and 1200 high gives 900x900.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With 900 px and 30 px of padding on each side, each square is 280 px; hit tests and dot
        // centers all scale from these values.
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float getCenterXForColumn(int column) {
        // Padding plus whole squares plus half a square, e.g. column 1 with 280 px squares and 30
        // px padding has its center at 450.
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    private int getRowHit(float y) {
        // Only the middle HIT_FACTOR of each square catches the finger: with 280 px squares the
        // band is 168 px and starts 56 px into the square, so a finger in the gap between dots
        // hits nothing.
        float hitSize = squareHeight * HIT_FACTOR;
        float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitTop = offset + squareHeight * i;
            if (y >= hitTop && y <= hitTop + hitSize) {
                return i;
            }
        }
        // -1 means the point is in no band, either outside the grid or in a gap between dots.
        return -1;
    }

    private int getColumnHit(float x) {
        float hitSize = squareWidth * HIT_FACTOR;
        float offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitLeft = offset + squareWidth * i;
            if (x >= hitLeft && x <= hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private Cell checkForNewHit(float x, float y) {
        int rowHit = getRowHit(y);
        int columnHit = getColumnHit(x);
        // Both coordinates must fall in a band, and a dot already in the pattern is never taken
        // twice.
        if (rowHit < 0 || columnHit < 0 || patternDrawLookup[rowHit][columnHit]) {
            return null;
        }
        return Cell.of(rowHit, columnHit);
    }

    /**
     * Adds the dot under (x, y), if it is new. A dot skipped over on a straight line between the
     * last dot and this one (e.g. the middle one from corner to corner) is added first.
     */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell == null) {
            return null;
        }
        if (!pattern.isEmpty()) {
            Cell lastCell = pattern.get(pattern.size() - 1);
            int dRow = cell.row - lastCell.row;
            int dColumn = cell.column - lastCell.column;
            // A step of 0 or ±2 on both axes puts a dot exactly halfway; both cannot be 0, because
            // the last dot is marked and the new one is not. From (0,0) to (2,2) the halves give
            // (1,1), from (0,0) to (0,2) they give (0,1), and a step such as (0,0) to (1,2) adds
            // nothing.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                Cell middle = Cell.of(lastCell.row + dRow / 2, lastCell.column + dColumn / 2);
                // A middle dot that is already used is not added again; the line just passes over
                // it.
                if (!patternDrawLookup[middle.row][middle.column]) {
                    // The middle dot goes in before the new one so the order follows the stroke.
                    addCellToPattern(middle);
                }
            }
        }
        addCellToPattern(cell);
        // One vibration per call, even when a middle dot was added too; FLAG_IGNORE_GLOBAL_SETTING
        // makes it happen even when the system's haptic setting is off.
        if (tactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        return cell;
    }

    private void addCellToPattern(Cell cell) {
        patternDrawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            // The listener gets a read-only copy, so later additions do not change a list it keeps
            // and it cannot alter the view's pattern.
            onPatternListener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<Cell>(pattern)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled view's touches go elsewhere and leaves its drawn pattern
        // as it is.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(event);
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel only undoes a pattern still being drawn; a finished pattern stays on
                // screen.
                if (patternInProgress) {
                    patternInProgress = false;
                    resetPattern();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void handleActionDown(MotionEvent event) {
        // Every new touch first erases the previous pattern and its Wrong color.
        resetPattern();
        float x = event.getX();
        float y = event.getY();
        Cell hitCell = detectAndAddHit(x, y);
        if (hitCell != null) {
            patternInProgress = true;
            patternDisplayMode = DisplayMode.Correct;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        } else if (patternInProgress) {
            patternInProgress = false;
            if (onPatternListener != null) {
                onPatternListener.onPatternCleared();
            }
        }
        // The point is stored even on a miss, so the trailing line starts from the right place
        // once a dot is hit later.
        inProgressX = x;
        inProgressY = y;
        invalidate();
    }

    private void handleActionMove(MotionEvent event) {
        // Points batched since the last event are replayed in order, so a fast swipe still picks
        // up dots that lay between two reported positions.
        for (int i = 0; i < event.getHistorySize(); i++) {
            moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        moveTo(event.getX(), event.getY());
        // One redraw per event, after all of its points are applied.
        invalidate();
    }

    private void moveTo(float x, float y) {
        Cell hitCell = detectAndAddHit(x, y);
        // A touch that began between dots starts its pattern here; a size of 1 marks that first
        // hit, because a middle dot is only filled in once a dot already exists.
        if (hitCell != null && pattern.size() == 1) {
            patternInProgress = true;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        inProgressX = x;
        inProgressY = y;
    }

    private void handleActionUp() {
        // A lift with no dot hit reports nothing and leaves the view unchanged.
        if (!pattern.isEmpty()) {
            patternInProgress = false;
            if (onPatternListener != null) {
                // The listener gets a copy; the cells stay drawn, without the trailing line, until
                // the next touch or clearPattern.
                onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int activeColor = patternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        // The ring radius is 30 percent of a square, e.g. 84 px for 280 px squares, and the filled
        // center is a third of that.
        float radius = Math.min(squareWidth, squareHeight) * 0.3f;

        // the lines between the dots of the pattern, and on to the finger while drawing
        if (!pattern.isEmpty()) {
            // rewind empties the reused path so it is rebuilt from pattern on every draw.
            currentPath.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                float cx = getCenterXForColumn(cell.column);
                float cy = getCenterYForRow(cell.row);
                if (i == 0) {
                    currentPath.moveTo(cx, cy);
                } else {
                    currentPath.lineTo(cx, cy);
                }
            }
            if (patternInProgress) {
                currentPath.lineTo(inProgressX, inProgressY);
            }
            pathPaint.setColor(activeColor);
            canvas.drawPath(currentPath, pathPaint);
        }

        // the dots: a ring, filled in the middle when part of the pattern
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float cx = getCenterXForColumn(j);
                float cy = getCenterYForRow(i);
                boolean selected = patternDrawLookup[i][j];
                circlePaint.setColor(selected ? activeColor : COLOR_NORMAL);
                // The style is set again for every dot because the shared paint is left in FILL
                // after a selected one.
                circlePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                if (selected) {
                    circlePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, radius / 3f, circlePaint);
                }
            }
        }
    }
}
