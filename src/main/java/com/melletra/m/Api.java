/*
 * Lets the app reach its server by choosing a host, building page and endpoint URLs, supplying
 * Gson TypeTokens for each Result<T> payload, and declaring one nested request class per endpoint.
 * Each request constructor calls buildUrl, which reads the api.host system property and otherwise
 * falls back to PROD_HOST or TEST_HOST by isRelease. It then passes the matching TypeToken to
 * ClientRequest and attaches parameters with putTypedParam, while ClientJsonRequest subclasses
 * take only a URL and use addRequestParam. Because the host is read when a constructor or URL
 * builder runs, a changed api.host affects only URLs built afterwards.
 */
package com.melletra.m;

import android.text.TextUtils;

import com.melletra.m.model.Account;
import com.melletra.m.model.AdvertiseWapperModel;
import com.melletra.m.model.AssetPackage;
import com.melletra.m.model.BallotRecord;
import com.melletra.m.model.Bank;
import com.melletra.m.model.BuyHuoqi;
import com.melletra.m.model.BuyInvestDetailModel;
import com.melletra.m.model.Config;
import com.melletra.m.model.ExResult;
import com.melletra.m.model.Home;
import com.melletra.m.model.HomeNoticesModel;
import com.melletra.m.model.HuoqiChangeItem;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.model.HuoqiDetail2;
import com.melletra.m.model.HuoqiDetail3;
import com.melletra.m.model.HuoqiIncomeItem;
import com.melletra.m.model.ImageStreamModel;
import com.melletra.m.model.LicaiList;
import com.melletra.m.model.MyBallotRecord;
import com.melletra.m.model.OpenXiaMen;
import com.melletra.m.model.OpenAdWapperModel;
import com.melletra.m.model.PaymentPlan;
import com.melletra.m.model.Product;
import com.melletra.m.model.RedeemDetail;
import com.melletra.m.model.RedeemHuoqi;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.SellingProduct;
import com.melletra.m.model.Token;
import com.melletra.m.model.TradeRecord;
import com.melletra.m.model.Update;
import com.melletra.m.model.User;
import com.melletra.m.model.UserAssetList;
import com.melletra.m.model.Voucher;
import com.melletra.m.model.WithdrawalsOrder;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.volley.client.ClientJsonRequest;
import com.melletra.m.volley.client.ClientRequest;
import com.melletra.m.yintong.pay.utils.PayOrder;
import com.google.gson.reflect.TypeToken;

/**
 * All members are static, so nothing here depends on an Api instance; nested requests are created
 * directly, for example new Api.getHomeRequest().
 */
public class Api {

    public static final String PLATFORM_ID = "002183";

    /**
     * TEST_HOST is the fallback for both getHostUrl and getWebHostUrl when isRelease is false, so
     * non-release builds use one origin for API calls and web pages alike.
     */
    public static final String TEST_HOST = "http://test.finance-app.example:8081";//测试接口
    public static final String PROD_HOST = "https://www.finance-app.example";//正式接口
    private static final String DEV_HOST = "http://172.29.12.6:8081";//开发
    /**
     * PROD_SITE is read only by getWebHostUrl and PROD_HOST only by getHostUrl, which keeps web
     * pages and API endpoints separately configurable in release builds even though both strings
     * are currently equal.
     */
    private static final String PROD_SITE = "https://www.finance-app.example";//正式环境域名

    /**
     * Selects the default host pair; it is private and assigned nowhere else in this class, so
     * without api.host every URL resolves against the production constants.
     */
    private static boolean isRelease = true;
    public static boolean enabled = true;

    /**
     * The api.host system property, when set, overrides the build default, and it is read on every
     * call rather than cached. For example, with the property unset and isRelease true the result
     * is PROD_HOST; after System.setProperty("api.host", x) every later call returns x.
     */
    public static String getHostUrl() {
        return System.getProperty("api.host", isRelease ? PROD_HOST : TEST_HOST);
    }

    /**
     * Reads the same api.host property as getHostUrl, so one override sends web pages and API
     * endpoints to the same host; without it, release builds use PROD_SITE and other builds use
     * TEST_HOST.
     */
    public static String getWebHostUrl() {
        return System.getProperty("api.host", isRelease ? PROD_SITE : TEST_HOST);
    }

    /**
     * Plain concatenation with no separator added, so path must begin with a slash, as every
     * endpoint path in this class does; "/app/index.htm" becomes PROD_HOST followed by that path
     * in a default release build.
     */
    public static String buildUrl(String path) {
        return getHostUrl() + path;
    }

    /**
     * Inserts the /html segment between the web host and the path; getAgreementUrl passes
     * "/agreement", which gives the web host followed by "/html/agreement".
     */
    public static String buildHtmlUrl(String path) {
        return getWebHostUrl() + "/html" + path;
    }

    public static String getAgreementUrl() {
        return buildHtmlUrl("/agreement");
    }

    /**
     * Returns a fixed literal that does not depend on host selection or isRelease.
     */
    public static String getAppName() {
        return "ealicard";
    }

    /**
     * Built on the web host rather than the API host, so in release builds it follows PROD_SITE;
     * getApiUrlWithPath extends it.
     */
    public static String getApiUrl() {
        return getWebHostUrl() + "/i";
    }

    /**
     * The id is appended exactly as given, and string concatenation turns a null toloanId into the
     * text null in the query; the other query builders below behave the same way.
     */
    public static String getToloanInfoUrl(String toloanId) {
        return getWebHostUrl() + "/showtoloaninfo.htm?toloanId=" + toloanId;
    }

    public static String getAssetPackageUrl(String assId) {
        return getWebHostUrl() + "/showAssetpkgs.htm?assId=" + assId;
    }

    /**
     * Unlike its neighbours, it returns a fixed absolute address that ignores both api.host and
     * isRelease.
     */
    public static String getStoloanInfoUrl() {
        return "https://www.finance-app.example/h5/views/sample/stoloanInfo.html";
    }

    /**
     * Joins the two values with an ampersand in the given order, so bid "12" and uidmd5 "ab"
     * produce the query ?bid=12&uidmd5=ab after the contract page path.
     */
    public static String getToloanContractUrl(String bid, String uidmd5) {
        return getWebHostUrl() + "/showtoloanContract_.htm?bid=" + bid
                + "&uidmd5=" + uidmd5;
    }

    /**
     * rf comes first, followed by the fixed e flag, so a null rf yields rf=null while e=8 is still
     * appended.
     */
    public static String getFriendRegisterUrl(String rf) {
        //加e参数  表示从app打开的注册页面
        return getWebHostUrl() + "/h5/views/register/friend_register.html?rf=" + rf + "&e=8";
    }
    /**
     * plat=2 is a fixed query value that getNoticeContentUrl also appends.
     */
    public static String getPlatformNoticesUrl() {
        return getWebHostUrl() + "/h5/views/member/platform_notices.html?plat=2";
    }

    /**
     * String.format fills each %s with the next argument in order (web host, newsId, newsCateId)
     * and renders a null argument as the text null; plat=2 is fixed in the pattern.
     */
    public static String getNoticeContentUrl(String newsId,String newsCateId){
        return String.format("%s/h5/views/member/notice_content.html?newsId=%s&newsCateId=%s&plat=2",getWebHostUrl(),newsId,newsCateId);
    }

    /**
     * Uses the same uidmd5 query key as getToloanContractUrl, but without a bid.
     */
    public static String getAssetPackageContractUrl(String uidmd5) {
        return getWebHostUrl() + "/showAssetpkgContract_.htm?uidmd5="
                + uidmd5;
    }

    public static String getAboutUrl() {
        return getWebHostUrl() + "/showAboutInfo.htm";
    }

    public static String getInviteFriendAdUrl() {
        return getWebHostUrl() + "/h5/views/pictureDetail/inviteFriendAd.html";
    }

    public static String getMyInviteUrl() {
        return getWebHostUrl() + "/h5/views/member/my_invite.html";
    }

    public static String getHelpUrl() {
        return getWebHostUrl() + "/showHelpInfo.htm";
    }

    /**
     * The same page as getHelpUrl with a fixed typeInfo filter in the query.
     */
    public static String getHuoqiHelpUrl() {
        return getWebHostUrl() + "/showHelpInfo.htm?typeInfo=huoqi";
    }

    public static String getSampleMoneyUrl() {
        return getWebHostUrl() + "/h5/views/pictureDetail/sampleMoneyInfo.html";
    }

    public static String getProblemUrl() {
        return getWebHostUrl() + "/h5/views/toloan/vo_problem.html";
    }

    public static String getFirstProtocolUrl() {
        return getWebHostUrl() + "/showFirstProtocol.htm";
    }

    /**
     * uidmd5 is appended as given, following the same pattern as the other contract URLs.
     */
    public static String getBankAgreementUrl(String uidmd5) {
        return getWebHostUrl() + "/showBankAgreement.htm?uidmd5=" + uidmd5;
    }

    /**
     * Adds its own slash before path, unlike buildUrl, so path should not start with one: "user"
     * gives the web host plus "/i/user", while "/user" would give "/i//user".
     */
    public static String getApiUrlWithPath(String path) {
        return Api.getApiUrl() + "/" + path;
    }

    private static final String SECRET_KEY_BACKUP = "SIGN_KEY_PLACEHOLDER";
    private static final String SECRET_KEY = "SIGN_KEY_PLACEHOLDER";

    public static String getSignKey() {
        if (Api.isRelease) {

        }
        return SECRET_KEY;
    }


    /**
     * Each factory returns an anonymous TypeToken subclass. The empty braces are required, because
     * Gson reads the full generic type, here Result<Update>, from the subclass's generic
     * superclass, which erasure would otherwise reduce to a raw Result. A new instance is created
     * on each call.
     */
    public static TypeToken<Result<Update>> getUpdateResultType() {
        return new TypeToken<Result<Update>>() {
        };
    }

    /**
     * Result<String> is shared by endpoints whose payload is a bare string, namely
     * sendPhoneCodeRequest2 and setClickNumToRedis.
     */
    public static TypeToken<Result<String>> getStringResultType() {
        return new TypeToken<Result<String>>() {
        };
    }

    public static TypeToken<Result<Home>> getHomeResultType() {
        return new TypeToken<Result<Home>>() {
        };
    }

    public static TypeToken<Result<SellingProduct>> getSellingProductResultType() {
        return new TypeToken<Result<SellingProduct>>() {
        };
    }

    public static TypeToken<Result<LicaiList>> getLicaiListResultType() {
        return new TypeToken<Result<LicaiList>>() {
        };
    }

    public static TypeToken<Result<Product>> getProductResultType() {
        return new TypeToken<Result<Product>>() {
        };
    }

    public static TypeToken<Result<User>> getUserResultType() {
        return new TypeToken<Result<User>>() {
        };
    }

    public static TypeToken<Result<Account>> getAccountResultType() {
        return new TypeToken<Result<Account>>() {
        };
    }

    public static TypeToken<Result<Voucher>> getVoucherResultType() {
        return new TypeToken<Result<Voucher>>() {
        };
    }

    public static TypeToken<Result<BallotRecord>> getBallotRecordResultType() {
        return new TypeToken<Result<BallotRecord>>() {
        };
    }

    public static TypeToken<Result<MyBallotRecord>> getMyBallotRecordResultType() {
        return new TypeToken<Result<MyBallotRecord>>() {
        };
    }

    /**
     * Used only by getConfigRequest.
     */
    public static TypeToken<Result<Config>> getConfigResultType() {
        return new TypeToken<Result<Config>>() {
        };
    }

    /**
     * The most widely shared token: the payment, password, validation, voucher viewing, unbinding
     * and phone-change requests all parse into Result<ResMode>, so changing ResMode affects every
     * one of them.
     */
    public static TypeToken<Result<ResMode>> getResModeResultType() {
        return new TypeToken<Result<ResMode>>() {
        };
    }

    public static TypeToken<Result<Token>> getTokenResultType() {
        return new TypeToken<Result<Token>>() {
        };
    }

    /**
     * Backs three requests that return different bank views (bankLimitInfoRequest,
     * queryBankCardRequest and bindBankCardRequest), so one Bank model must hold every field they
     * return.
     */
    public static TypeToken<Result<Bank>> getBankResultType() {
        return new TypeToken<Result<Bank>>() {
        };
    }

    public static TypeToken<Result<ExResult>> getExResultType() {
        return new TypeToken<Result<ExResult>>() {
        };
    }

    public static TypeToken<Result<PaymentPlan>> getPaymentPlanResultType() {
        return new TypeToken<Result<PaymentPlan>>() {
        };
    }

    /**
     * Unlike the other factories, it wraps PayOrder from the pay utils package rather than the
     * model package; only doPayRequest uses it.
     */
    public static TypeToken<Result<PayOrder>> getPayOrderResultType() {
        return new TypeToken<Result<PayOrder>>() {
        };
    }

    /**
     * HuoqiDetail backs the /app/logged/ detail request and HuoqiDetail2 the public one, so the
     * two endpoints can return differently shaped payloads.
     */
    public static TypeToken<Result<HuoqiDetail>> getHuoqiDetailResultType() {
        return new TypeToken<Result<HuoqiDetail>>() {
        };
    }

    public static TypeToken<Result<HuoqiDetail2>> getHuoqiDetail2ResultType() {
        return new TypeToken<Result<HuoqiDetail2>>() {
        };
    }

    public static TypeToken<Result<AssetPackage>> getAssetPackageResultType() {
        return new TypeToken<Result<AssetPackage>>() {
        };
    }

    public static TypeToken<Result<BuyHuoqi>> getBuyHuoqiResultType() {
        return new TypeToken<Result<BuyHuoqi>>() {
        };
    }

    public static TypeToken<Result<RedeemDetail>> getRedeemDetailResultType() {
        return new TypeToken<Result<RedeemDetail>>() {
        };
    }

    public static TypeToken<Result<HuoqiIncomeItem>> getHuoqiIncomeResultType() {
        return new TypeToken<Result<HuoqiIncomeItem>>() {
        };
    }

    public static TypeToken<Result<RedeemHuoqi>> getRedeemHuoqiResultType() {
        return new TypeToken<Result<RedeemHuoqi>>() {
        };
    }

    /**
     * Used only by getHuoqiIORequest.
     */
    public static TypeToken<Result<HuoqiChangeItem>> getHuoqiChangeResultType() {
        return new TypeToken<Result<HuoqiChangeItem>>() {
        };
    }


    public static TypeToken<Result<UserAssetList>> getUserAssetListResultType() {
        return new TypeToken<Result<UserAssetList>>() {
        };
    }

    public static TypeToken<Result<BuyInvestDetailModel>> getBuyInvestDetailResultType() {
        return new TypeToken<Result<BuyInvestDetailModel>>() {
        };
    }

    public static TypeToken<Result<AdvertiseWapperModel>> getAdvertiseResultType() {
        return new TypeToken<Result<AdvertiseWapperModel>>() {
        };
    }

    public static TypeToken<Result<ImageStreamModel>> getImageStreamResultType() {
        return new TypeToken<Result<ImageStreamModel>>() {
        };
    }

    public static TypeToken<Result<OpenAdWapperModel>> getOpenAdResultType() {
        return new TypeToken<Result<OpenAdWapperModel>>() {
        };
    }

    /**
     * Used only by getHuoqiGuideStat.
     */
    public static TypeToken<Result<HuoqiDetail3>> getHuoqiDetail3ResultType() {
        return new TypeToken<Result<HuoqiDetail3>>() {};


    }
    public static TypeToken<Result<HomeNoticesModel>> getHomeNoticesResultType() {
        return new TypeToken<Result<HomeNoticesModel>>() {};


    }
        /**
         * Shared by the single withdraw record lookup and the recharge, trade and withdraw record
         * lists, so all four parse into the same TradeRecord model.
         */
        public static TypeToken<Result<TradeRecord>> getTradeRecordResultType (){
            return new TypeToken<Result<TradeRecord>>() {
            };
        }

    /**
     * Backs the open, activate, bind and phone-update cgt requests; cgtUnbindBankCard parses into
     * ResMode instead.
     */
    public static TypeToken<Result<OpenXiaMen>> getOpenXiaMenResultType() {
        return new TypeToken<Result<OpenXiaMen>>() {
        };
    }


    /**
     * The pattern for every ClientRequest subclass below: the constructor hands super the full URL
     * and the TypeToken of the Result wrapper, and only then attaches parameters, since Java
     * requires the super call first. This one sends no parameters.
     */
    public static class getRecommendToloanRequest extends ClientRequest<Result<SellingProduct>> {
        public getRecommendToloanRequest() {
            super(buildUrl("/app/recommendToloan.htm"), getSellingProductResultType());
        }
    }

    /**
     * ClientJsonRequest takes only the URL and no TypeToken, so no Result type is bound here;
     * doPointsToVouchers and getUserPointsRecords also extend this base.
     */
    public static class bottomImgRequest extends ClientJsonRequest {
        public bottomImgRequest() {
            super(buildUrl("/app/bottomImg.htm"));

        }
    }

    //检查app版本更新
    public static class checkVersion extends ClientRequest<Result<Update>> {
        public checkVersion() {
            // Sends no parameters; the reply parses into Result<Update>.
            super(buildUrl("/app/checkVersion.htm"), getUpdateResultType());
        }
    }

    //提交tftpay支付请求
    public static class tftpayPaySubmit extends ClientRequest<Result<ResMode>> {

        /**
         * @param codeno 生成订单接口返回参数
         * @param smscd  生成订单接口返回参数
         */
        public tftpayPaySubmit(String codeno, String smscd) {
            // codeno and smscd are forwarded unchanged; this class neither obtains nor checks
            // them.
            super(buildUrl("/app/logged/tftpayPaySubmit.htm"), getResModeResultType());
            putTypedParam("codeno", codeno);
            putTypedParam("smscd", smscd);
        }
    }

    //tftpay 生成订单
    public static class tftpayPayApply extends ClientRequest<Result<ResMode>> {

        /**
         * @param mobileno 银行预留手机号
         * @param codeno   签约接口返回参数
         */
        public tftpayPayApply(String codeno, String mobileno) {
            // The constructor takes codeno first and mobileno second, which is the reverse of the
            // javadoc order above, so callers must pass arguments in the constructor's order.
            super(buildUrl("/app/logged/tftpayPayApply.htm"), getResModeResultType());
            putTypedParam("codeno", codeno);
            putTypedParam("mobileno", mobileno);
        }
    }

    //开通tftPay
    public static class tftpaySign extends ClientRequest<Result<ResMode>> {

        /**
         * @param codeno 签约接口返回参数
         * @param smscd  短信验证码 收到的短信验证码
         */
        public tftpaySign(String codeno, String smscd) {
            // Sends the same two keys as tftpayPaySubmit, codeno and smscd; only the path tells
            // the server which step is meant.
            super(buildUrl("/app/logged/tftpaySign.htm"), getResModeResultType());
            putTypedParam("codeno", codeno);
            putTypedParam("smscd", smscd);
        }
    }

    //开通tftPay签约申请
    public static class tftpaySignApply extends ClientRequest<Result<ResMode>> {

        /**
         * @param mobileno     银行预留手机号
         */
        public tftpaySignApply(String codeno, String mobileno) {
            // Same codeno and mobileno keys and argument order as tftpayPayApply, but posted to
            // the signing path.
            super(buildUrl("/app/logged/tftpaySignApply.htm"), getResModeResultType());
            putTypedParam("codeno", codeno);
            putTypedParam("mobileno", mobileno);
        }
    }

    //易宝查询支付后的订单状态
    public static class yeepayQueryOrder extends ClientRequest<Result<ResMode>> {
        /**
         * @param codeno 接口查询返回的数据 不是ref_code
         */
        public yeepayQueryOrder(String codeno) {
            super(buildUrl("/app/logged/yeepayQueryOrder.htm"), getResModeResultType());
            putTypedParam("codeno", codeno);

        }
    }

    //易宝支付提交
    public static class yeepayConfirmRequest extends ClientRequest<Result<ResMode>> {

        /**
         * @param codeno     回话号
         * @param phone_code 手机验证码
         */
        public yeepayConfirmRequest(String codeno, String phone_code) {
            // The verification code travels under phone_code here, as in mergeBankCard and
            // checkPhoneCodeRequest, whereas the tftpay classes use smscd.
            super(buildUrl("/app/logged/yeepayConfirm.htm"), getResModeResultType());
            putTypedParam("codeno", codeno);
            putTypedParam("phone_code", phone_code);
        }
    }

    //易宝开通支付（支持重发验证码）
    public static class yeepayRequest extends ClientRequest<Result<ResMode>> {
        /**
         * @param codeno 由创建交易接口返回
         * @param phone  预留银行卡手机号码
         */
        public yeepayRequest(String codeno, String phone) {
            // The phone number is sent under the key phone, not mobileno as in the tftpay apply
            // classes, so the two flows differ in the key the server reads.
            super(buildUrl("/app/logged/yeepay.htm"), getResModeResultType());
            putTypedParam("codeno", codeno);
            putTypedParam("phone", phone);

        }
    }

    //易宝实名审核并  合并用户中心与易宝账户
    public static class mergeBankCard extends ClientRequest<Result<ResMode>> {
        public mergeBankCard(String bank_id, String phone, String phone_code,
                             String token, String pay_password) {
            // All five values are sent in constructor order; token and pay_password travel
            // together here, as they also do in withdrawalsRequest.
            super(buildUrl("/app/logged/mergeBankCard.htm"), getResModeResultType());
            putTypedParam("bank_id", bank_id);
            putTypedParam("phone", phone);
            putTypedParam("phone_code", phone_code);
            putTypedParam("token", token);
            putTypedParam("pay_password", pay_password);
        }
    }

    //活期首次投资时判断风险测评和实名认证状态
    public static class getHuoqiGuideStat extends ClientRequest<Result<HuoqiDetail3>> {
        public getHuoqiGuideStat() {
            // Takes no arguments and lives under /app/logged/.
            super(buildUrl("/app/logged/getHuoqiGuideStat.htm"), getHuoqiDetail3ResultType());
        }
    }

    //获取app启动时的广告
    public static class getOpeningAd extends ClientRequest<Result<OpenAdWapperModel>> {
        public getOpeningAd() {
            // A public /app/ path with no parameters, unlike getMaskActivity, which sits under
            // /app/logged/.
            super(buildUrl("/app/getOpeningAd.htm"), getOpenAdResultType());
        }
    }

    //获取协议附件文件流
    public static class getProtocolFile extends ClientRequest<Result<ImageStreamModel>> {
        public getProtocolFile(String business_id, String file_index) {
            // Both identifiers are sent as strings, so a numeric file_index must be converted by
            // the caller.
            super(buildUrl("/app/logged/getProtocolFile.htm"), getImageStreamResultType());
            putTypedParam("business_id", business_id);
            putTypedParam("file_index", file_index);

        }
    }

    //获取首页蒙层广告
    public static class getMaskActivity extends ClientRequest<Result<AdvertiseWapperModel>> {
        public getMaskActivity() {
            super(buildUrl("/app/logged/getMaskActivity.htm"), getAdvertiseResultType());
        }
    }
    //获取首页公告
    public static class getHomeNotices extends ClientRequest<Result<HomeNoticesModel>> {
        public getHomeNotices() {
            super(buildUrl("/app/getHomeNotices.htm"), getHomeNoticesResultType());
        }
    }

    //save the click count of a content item
    public static class setClickNumToRedis extends ClientRequest<Result<String>> {
        public setClickNumToRedis(String sourceType,String sourceId) {
            // sourceType and sourceId are sent as given, and the reply is parsed as
            // Result<String>.
            super(buildUrl("/app/setClickNumToRedis.htm"), getStringResultType());
            putTypedParam("sourceType", sourceType);
            putTypedParam("sourceId", sourceId);

        }
    }



    //标的购买页面 类型和id用来区分普通标的和新手标的
    public static class getToloanItemDetailRequest extends ClientRequest<Result<BuyInvestDetailModel>> {
        public getToloanItemDetailRequest(String type,String id) {
            // Unlike getToloanDetailRequest, which sends only id, this request always sends type
            // alongside id.
            super(buildUrl("/app/logged/toloanItemDetail.htm"), getBuyInvestDetailResultType());
            putTypedParam("type", type);
            putTypedParam("id", id);
        }
    }

    //活期无限期投资记录列表
    public static class getHuoqiIORequest extends ClientRequest<Result<HuoqiChangeItem>> {
        public getHuoqiIORequest(String change_type) {
            // change_type is the only parameter; unlike the other list requests it sends no index.
            super(buildUrl("/app/logged/huoqiChangeList.htm"), getHuoqiChangeResultType());
            putTypedParam("change_type", change_type);

        }
    }

    //提现记录状态
    public static class getWithdrawRecordDetailRequest extends ClientRequest<Result<TradeRecord>> {
        public getWithdrawRecordDetailRequest(String record_id) {
            // Fetches one record by record_id, whereas the three list requests below send an
            // index; all four share Result<TradeRecord>.
            super(buildUrl("/app/logged/withdrawRecordDetail.htm"), getTradeRecordResultType());
            putTypedParam("record_id", record_id);

        }
    }

    //充值记录
    public static class getRechargeRecordRequest extends ClientRequest<Result<TradeRecord>> {
        public getRechargeRecordRequest(String index) {
            // index is passed through as a string. The same key is used by the trade, withdraw,
            // income, ballot, sample, licai and points lists.
            super(buildUrl("/app/logged/rechargeRecord.htm"), getTradeRecordResultType());
            putTypedParam("index", index);

        }
    }

    //交易记录
    public static class getTradeRecordRequest extends ClientRequest<Result<TradeRecord>> {
        public getTradeRecordRequest(String index) {
            super(buildUrl("/app/logged/tradeRecord.htm"), getTradeRecordResultType());
            putTypedParam("index", index);

        }
    }

    //提现记录
    public static class getWithdrawRecordRequest extends ClientRequest<Result<TradeRecord>> {
        public getWithdrawRecordRequest(String index) {
            super(buildUrl("/app/logged/withdrawRecord.htm"), getTradeRecordResultType());
            putTypedParam("index", index);

        }
    }

    //活期收益记录列表
    public static class getHuoqiIncomeRequest extends ClientRequest<Result<HuoqiIncomeItem>> {
        public getHuoqiIncomeRequest(String index) {
            super(buildUrl("/app/logged/huoqiInterestList.htm"), getHuoqiIncomeResultType());
            putTypedParam("index", index);

        }
    }


    //资产包列表
    public static class getUserAssetListRequest extends ClientRequest<Result<UserAssetList>> {
        public getUserAssetListRequest() {
            // No parameters are sent; the server returns the list for the current session's user.
            super(buildUrl("/app/logged/getUserAssetList.htm"), getUserAssetListResultType());
        }
    }

    //赎回详情
    //获取赎回可转资金
    public static class redeemDetailRequest extends ClientRequest<Result<RedeemDetail>> {
        public redeemDetailRequest(String money) {
            // Uses the same money key as redeemHuoqiRequest; only the path and the result type
            // differ.
            super(buildUrl("/app/logged/redeemDetail.htm"), getRedeemDetailResultType());
            putTypedParam("money", money);
        }
    }

    //赎回提交
    public static class redeemHuoqiRequest extends ClientRequest<Result<RedeemHuoqi>> {
        public redeemHuoqiRequest(String money) {
            super(buildUrl("/app/logged/redeemHuoqi.htm"), getRedeemHuoqiResultType());
            putTypedParam("money", money);
        }
    }

    //投资匹配标的
    public static class doBuyMatchProductRequest extends ClientRequest<Result<BuyHuoqi>> {
        public doBuyMatchProductRequest(String money, String pay_psssword) {
            // The key pay_psssword is sent exactly as spelled, and bidPayRequest uses the same
            // spelling, so renaming it would change the key the server receives.
            super(buildUrl("/app/logged/payHuoqi.htm"), getBuyHuoqiResultType());
            putTypedParam("money", money);
            putTypedParam("pay_psssword", pay_psssword);
        }
    }

    //投资匹配资产包
    public static class doGetMatchAssetRequest extends ClientRequest<Result<AssetPackage>> {
        public doGetMatchAssetRequest(String money) {
            // Sends only money, and the reply parses into Result<AssetPackage>.
            super(buildUrl("/app/logged/matchAsset.htm"), getAssetPackageResultType());
            putTypedParam("money", money);
        }
    }

    //我的活期详情已登录
    public static class doGetHuoqiDetailLoggedRequest extends ClientRequest<Result<HuoqiDetail>> {
        public doGetHuoqiDetailLoggedRequest() {
            // The logged and public detail requests differ only in the /logged/ path segment and
            // in their result types.
            super(buildUrl("/app/logged/huoqiDetail.htm"), getHuoqiDetailResultType());
        }
    }

    //获取活期详情未登录
    public static class doGetHuoqiDetailRequest extends ClientRequest<Result<HuoqiDetail2>> {
        public doGetHuoqiDetailRequest() {
            super(buildUrl("/app/huoqiDetail.htm"), getHuoqiDetail2ResultType());
        }
    }

    //充值
    public static class doPayRequest extends ClientRequest<Result<PayOrder>> {
        public doPayRequest(String payMoney, String bankId) {
            // The constructor takes camelCase names but sends the snake_case keys pay_money and
            // bank_id.
            super(buildUrl("/app/logged/pay.htm"), getPayOrderResultType());
            putTypedParam("pay_money", payMoney);
            putTypedParam("bank_id", bankId);
        }
    }

    //提现
    public static class withdrawalsRequest extends ClientRequest<Result<ResMode>> {
        public withdrawalsRequest(WithdrawalsOrder order) {
            // order must be non-null, because its getters are called directly. Each of its seven
            // values is sent under its own key; note bankid without an underscore, unlike bank_id
            // in doPayRequest.
            super(buildUrl("/app/logged/withdrawals.htm"), getResModeResultType());
            putTypedParam("pay_password", order.getPay_password());
            putTypedParam("token", order.getToken());
            putTypedParam("bankid", order.getBankid());
            putTypedParam("province", order.getProvince());
            putTypedParam("city", order.getCity());
            putTypedParam("bankaccount", order.getBankaccount());
            putTypedParam("withdrawals_money", order.getWithdrawals_money());
        }
    }

    //查询银行限额信息
    public static class bankLimitInfoRequest extends ClientRequest<Result<Bank>> {
        public bankLimitInfoRequest() {
            // No parameters; this request and queryBankCardRequest differ only by path.
            super(buildUrl("/app/logged/bankLimitInfo.htm"), getBankResultType());
        }
    }

    //获取可用银行卡列表
    public static class queryBankCardRequest extends ClientRequest<Result<Bank>> {
        public queryBankCardRequest() {
            super(buildUrl("/app/logged/queryBankCard.htm"), getBankResultType());
        }
    }

    //绑定银行卡
    public static class bindBankCardRequest extends ClientRequest<Result<Bank>> {
        public bindBankCardRequest(String bankCode, String cardno,
                                   String isaudit, String bankAbb, String bank_info_id) {
            // The camelCase arguments map to snake_case keys (bank_code, bank_abb); isaudit is
            // also the key used by getSampleMoneyDetailRequest.
            super(buildUrl("/app/logged/bindBankCard.htm"), getBankResultType());
            putTypedParam("bank_code", bankCode);
            putTypedParam("cardno", cardno);
            putTypedParam("isaudit", isaudit);
            putTypedParam("bank_abb", bankAbb);
            putTypedParam("bank_info_id", bank_info_id);
        }
    }

    //为新用户绑定体验标
    public static class paySampleToloanRequest extends ClientRequest<Result<ExResult>> {
        public paySampleToloanRequest(String sampleToloanId) {
            // sample_toloan_id is the same key used by getSampleToloanDetailRequest and
            // getSampleToloanReCordRequest.
            super(buildUrl("/app/logged/paySampleToloan.htm"), getExResultType());
            putTypedParam("sample_toloan_id", sampleToloanId);
        }
    }

    //实名认证
    public static class realNameValidateRequest extends ClientRequest<Result<ResMode>> {
        public realNameValidateRequest(String userName, String idcardNo) {
            // Sends the same user_name and idcard_no keys as getCgtOpenAccountRequest, but the
            // reply parses into ResMode rather than OpenXiaMen.
            super(buildUrl("/app/logged/realNameValidate.htm"), getResModeResultType());
            putTypedParam("user_name", userName);
            putTypedParam("idcard_no", idcardNo);
        }
    }

    //重置密码
    public static class resetLoginPasswordRequest extends ClientRequest<Result<ResMode>> {
        public resetLoginPasswordRequest(String new_password, String old_password) {
            // The new password comes first and the old one second, both in the constructor and in
            // the order the parameters are added.
            super(buildUrl("/app/logged/resetLoginPassword.htm"), getResModeResultType());
            putTypedParam("new_password", new_password);
            putTypedParam("old_password", old_password);
        }
    }

    //找回密码
    public static class findLoginPasswordRequest extends ClientRequest<Result<ResMode>> {
        public findLoginPasswordRequest(String login_password, String token, String phone) {
            // Unlike resetLoginPasswordRequest, it sits on the public /app/ path and sends phone
            // plus token instead of an old password.
            super(buildUrl("/app/findLoginPassword.htm"), getResModeResultType());
            putTypedParam("login_password", login_password);
            putTypedParam("token", token);
            putTypedParam("phone", phone);
        }
    }

    //设置交易密码
    public static class resetPayPasswordRequest extends ClientRequest<Result<ResMode>> {
        public resetPayPasswordRequest(String pay_password) {
            // Despite the reset in its name, it posts to setPayPassword, and pay_password is the
            // only key.
            super(buildUrl("/app/logged/setPayPassword.htm"), getResModeResultType());
            putTypedParam("pay_password", pay_password);
        }
    }


    /**
     * 启动app前请求config接口，获取红包标、注册送红包金额、标的起投金额配置信息
     */
    public static class getConfigRequest extends ClientRequest<Result<Config>> {
        public getConfigRequest() {
            // Sends no parameters, and the reply parses into Result<Config>.
            super(buildUrl("/app/config.htm"), getConfigResultType());
        }
    }

    //查询是否首次充值
    public static class queryIsFirstRechargeRequest extends ClientRequest<Result<ResMode>> {
        public queryIsFirstRechargeRequest() {
            super(buildUrl("/app/logged/queryIsFirstRecharge.htm"), getResModeResultType());
        }
    }

    //标的投资
    public static class bidPayRequest extends ClientRequest<Result<ResMode>> {
        //红包id可为空
        public bidPayRequest(String vouchersId, String pay_psssword,
                             String toloan_id, String tzMoney) {
            // TextUtils.isEmpty is true for both null and "", so without a voucher the vouchers_id
            // key is omitted rather than sent empty. For example, a null vouchersId with tzMoney
            // "100" sends only pay_psssword, toloan_id and tz_money. The path is bidPay2.
            super(buildUrl("/app/logged/bidPay2.htm"), getResModeResultType());
            if (!TextUtils.isEmpty(vouchersId)) {
                putTypedParam("vouchers_id", vouchersId);
            }
            putTypedParam("pay_psssword", pay_psssword);
            putTypedParam("toloan_id", toloan_id);
            putTypedParam("tz_money", tzMoney);
        }
    }

    //我的投资
    public static class getMyBallotRecordListRequest extends ClientRequest<Result<MyBallotRecord>> {

        /**
         * @param type  all empty
         *              processing 投标中
         *              settlement 返款中
         *              overSettlement 已回款
         */
        public getMyBallotRecordListRequest(String type, String index) {
            // type and index are always sent, even when type is the empty string for the all case.
            super(buildUrl("/app/logged/toLoanItems.htm"), getMyBallotRecordResultType());
            putTypedParam("type", type);
            putTypedParam("index", index);
        }
    }

    //投资记录详情
    public static class getBidFlowsListRequest extends ClientRequest<Result<BallotRecord>> {
        public getBidFlowsListRequest(String toloan_id) {
            // A public path keyed by toloan_id, whereas the user's own list above sits under
            // /app/logged/.
            super(buildUrl("/app/bidFlows.htm"), getBallotRecordResultType());
            putTypedParam("toloan_id", toloan_id);
        }
    }

    //马上投资时获取体验金信息
    public static class getSampleMoneyDetailRequest extends ClientRequest<Result<Voucher>> {
        public getSampleMoneyDetailRequest(String isaudit) {
            // isaudit is forwarded unchanged as the only parameter.
            super(buildUrl("/app/logged/sampleMoneyDetail.htm"), getVoucherResultType());
            putTypedParam("isaudit", isaudit);
        }
    }

    //优惠券 收益券
    public static class querySortVouchersRequest extends ClientRequest<Result<Voucher>> {
        public querySortVouchersRequest(String toloan_id, String tzMoney) {
            // toloan_id is always sent, but tz_money only when it is non-empty, so a query made
            // before any amount is entered sends just the id.
            super(buildUrl("/app/logged/querySortVouchers.htm"), getVoucherResultType());
            putTypedParam("toloan_id", toloan_id);
            if (!TextUtils.isEmpty(tzMoney)) {
                putTypedParam("tz_money", tzMoney);
            }
        }
    }

    /**
     * 我的优惠券
     */
    public static class getVoucherListRequest extends ClientRequest<Result<Voucher>> {

        /**
         * @param type ALL : 全部有效卡券
         *             NOUSED ：未使用
         *             USED ： 已使用  包含已冻结
         *             EXPIRES : 时限已到
         *             DISABLE: 已失效
         */
        public getVoucherListRequest(String type) {
            // type is sent as given, with no check against the values the javadoc lists.
            super(buildUrl("/app/logged/vouchers.htm"), getVoucherResultType());
            putTypedParam("type", type);
        }
    }

    /**
     * 我的账户
     */
    public static class getAccountRequest extends ClientRequest<Result<Account>> {
        public getAccountRequest() {
            // No parameters; the reply parses into Result<Account>.
            super(buildUrl("/app/logged/account.htm"), getAccountResultType());
        }
    }

    //登录
    public static class doLoginRequest extends ClientRequest<Result<User>> {
        public doLoginRequest(String phone, String password) {
            // A public path whose reply parses into Result<User>, the same type that registration
            // through setLoginPasswordRequest returns.
            super(buildUrl("/app/login.htm"), getUserResultType());
            putTypedParam("phone", phone);
            putTypedParam("password", password);
        }
    }

    //注册
    public static class setLoginPasswordRequest extends ClientRequest<Result<User>> {

        public setLoginPasswordRequest(String phone,
                                       String loginPassword, String token,
                                       String channel, String rf) {
            // phone, login_password, token and channel are always sent, while rf is added only
            // when STextUtils.isNotEmpty(rf) holds, so registration without a referrer adds no rf
            // key.
            super(buildUrl("/app/setLoginPassword.htm"), getUserResultType());
            putTypedParam("phone", phone);
            putTypedParam("login_password", loginPassword);
            putTypedParam("token", token);
            putTypedParam("channel", channel);
            if (STextUtils.isNotEmpty(rf)) {
                putTypedParam("rf", rf);
            }

        }
    }

    //验证验证码
    public static class checkPhoneCodeRequest extends ClientRequest<Result<Token>> {

        /**
         * @param phone_code 验证码
         * @param phone      手机号
         */
        public checkPhoneCodeRequest(String phone, String phone_code) {
            // Constructor order is phone, then phone_code, and the reply parses into
            // Result<Token>.
            super(buildUrl("/app/checkPhoneCode.htm"), getTokenResultType());
            putTypedParam("phone", phone);
            putTypedParam("phone_code", phone_code);
        }
    }

    /**
     * 图形验证码
     */
    public static class sendPhoneCodeRequest2 extends ClientRequest<Result<String>> {
        /**
         * @param phone      手机号
         * @param image_code 图片验证码
         * @param type       收到短信验证码的业务类型：
         *                   1  注册，2 找回密码，
         *                   3 设置支付密码，4 登陆短信验证码，
         *                   5 充值，6 提现，7 修改密码，8 绑定银行账户，
         */
        public sendPhoneCodeRequest2(String phone, String image_code, String type) {
            // Posts to the public sendSmsMsg1 path with image_code, whereas
            // sendPhoneSmsCode2Request uses a /logged/ path and no image code.
            super(buildUrl("/app/sendSmsMsg1.htm"), getStringResultType());
            putTypedParam("phone", phone);
            putTypedParam("image_code", image_code);
            putTypedParam("type", type);
        }
    }

    /**
     * 还款计划 应该已经登录调用
     * 标的还款计划
     */
    public static class getToloanItemsDetailRequest extends ClientRequest<Result<PaymentPlan>> {
        public getToloanItemsDetailRequest(String bid) {
            // The key is bid, the same name getToloanContractUrl uses in its query.
            super(buildUrl("/app/logged/getToloanItemsDetail.htm"), getPaymentPlanResultType());
            putTypedParam("bid", bid);
        }
    }

    /**
     * 获取验证码，用来注册、找回登陆密码、修改登陆密码、设置交易密码
     */
    public static class sendPhoneCodeRequest extends ClientRequest<Result<ResMode>> {

        /**
         * @param type  收到短信验证码的业务类型 1  注册，2 找回密码，3 设置支付密码 4 登陆短信验证码，5 充值，6 提现，7 修改密码
         */
        public sendPhoneCodeRequest(String phone, String type) {
            super(buildUrl("/app/logged/sendSmsMsgLogged.htm"), getResModeResultType());
            StringUtils.maskPhone(phone);
            putTypedParam("type", type);
        }
    }

    /**
     * 查看优惠卷
     */
    public static class lookvoucherRequest extends ClientRequest<Result<ResMode>> {
        public lookvoucherRequest() {
            // Sends no parameters.
            super(buildUrl("/app/logged/lookvoucher.htm"), getResModeResultType());
        }
    }

    /**
     * 校验手机号
     */
    public static class validatePhoneRequest extends ClientRequest<Result<ResMode>> {
        public validatePhoneRequest(String phone) {
            // A public path that sends phone alone.
            super(buildUrl("/app/validatePhone.htm"), getResModeResultType());
            putTypedParam("phone", phone);
        }
    }

    /**
     * 新手标投资记录
     */
    public static class getSampleToloanReCordRequest extends ClientRequest<Result<BallotRecord>> {
        public getSampleToloanReCordRequest(String sample_toloan_id, String index) {
            // Both sample_toloan_id and index are always sent.
            super(buildUrl("/app/getSampleToloanItems.htm"), getBallotRecordResultType());
            putTypedParam("sample_toloan_id", sample_toloan_id);
            putTypedParam("index", index);
        }
    }


    /**
     * 已登录调用获取新手标信息
     */
    public static class getSampleToloanitemsRequest extends ClientRequest<Result<MyBallotRecord>> {
        public getSampleToloanitemsRequest(String is_complete, String index) {
            // is_complete and index are forwarded as given under /app/logged/.
            super(buildUrl("/app/logged/sampleToloanitems.htm"), getMyBallotRecordResultType());
            putTypedParam("is_complete", is_complete);
            putTypedParam("index", index);
        }
    }

    /**
     * 体验标的详情
     */
    public static class getSampleToloanDetailRequest extends ClientRequest<Result<Product>> {
        public getSampleToloanDetailRequest(String sampleToloanId) {
            // Shares Result<Product> with getToloanDetailRequest, but sends sample_toloan_id
            // instead of id.
            super(buildUrl("/app/sampleToloanDetail.htm"), getProductResultType());
            putTypedParam("sample_toloan_id", sampleToloanId);
        }
    }

    /**
     * 获取标的详情
     */
    public static class getToloanDetailRequest extends ClientRequest<Result<Product>> {
        public getToloanDetailRequest(String id) {
            super(buildUrl("/app/toloanDetail.htm"), getProductResultType());
            putTypedParam("id", id);
        }
    }

    /**
     * 获取标列表
     */
    public static class getLicaiRequest extends ClientRequest<Result<LicaiList>> {
        public getLicaiRequest(String index, String repayway) {
            // index and repayway are always added, even when empty.
            super(buildUrl("/app/toloanList.htm"), getLicaiListResultType());
            putTypedParam("index", index);
            putTypedParam("repayway", repayway);
        }
    }

    /**
     * 首页信息
     */
    public static class getHomeRequest extends ClientRequest<Result<Home>> {
        public getHomeRequest() {
            // Sends no parameters, and the reply parses into Result<Home>.
            super(buildUrl("/app/index.htm"), getHomeResultType());
        }
    }

    //厦门银行存管: 开户(实名信息), 返回存管页面地址和提交数据
    public static class getCgtOpenAccountRequest extends ClientRequest<Result<OpenXiaMen>> {
        public getCgtOpenAccountRequest(String userName, String idcardNo) {
            // The same two keys as realNameValidateRequest, but the reply parses into
            // Result<OpenXiaMen>.
            super(buildUrl("/app/logged/cgtOpenAccount.htm"), getOpenXiaMenResultType());
            putTypedParam("user_name", userName);
            putTypedParam("idcard_no", idcardNo);
        }
    }

    //厦门银行存管: 激活存量用户的存管账户
    public static class cgtActivateStockedUserRequest extends ClientRequest<Result<OpenXiaMen>> {
        public cgtActivateStockedUserRequest() {
            // Sends no parameters; only the path distinguishes it from cgtToBindBankCard.
            super(buildUrl("/app/logged/cgtActivateStockedUser.htm"), getOpenXiaMenResultType());
        }
    }

    //厦门银行存管: 绑定银行卡
    public static class cgtToBindBankCard extends ClientRequest<Result<OpenXiaMen>> {
        public cgtToBindBankCard() {
            super(buildUrl("/app/logged/cgtToBindBankCard.htm"), getOpenXiaMenResultType());
        }
    }

    //厦门银行存管: 修改银行预留手机号
    public static class cgtUpdateBankCardPhoneRequest extends ClientRequest<Result<OpenXiaMen>> {
        public cgtUpdateBankCardPhoneRequest(String phone) {
            // phone is the only key sent.
            super(buildUrl("/app/logged/cgtUpdateBankCardPhone.htm"), getOpenXiaMenResultType());
            putTypedParam("phone", phone);
        }
    }

    //厦门银行存管: 解绑银行卡(申请结果发送到邮箱)
    public static class cgtUnbindBankCard extends ClientRequest<Result<ResMode>> {
        public cgtUnbindBankCard(String email) {
            // Of the cgt requests, only this one parses into Result<ResMode>.
            super(buildUrl("/app/logged/cgtUnbindBankCard.htm"), getResModeResultType());
            putTypedParam("email", email);
        }
    }

    //修改登录手机号, token由新手机号的验证码校验(checkPhoneCodeRequest)返回
    public static class updateLoginPhoneRequest extends ClientRequest<Result<ResMode>> {
        public updateLoginPhoneRequest(String token, String phone) {
            // The constructor takes token first and phone second.
            super(buildUrl("/app/logged/updateLoginPhone.htm"), getResModeResultType());
            putTypedParam("token", token);
            putTypedParam("phone", phone);
        }
    }

    /**
     * 向指定手机号发送短信验证码(无需图形验证码)
     */
    public static class sendPhoneSmsCode2Request extends ClientRequest<Result<ResMode>> {
        /**
         * @param type 收到短信验证码的业务类型, 同sendPhoneCodeRequest2
         */
        public sendPhoneSmsCode2Request(String phone, String type) {
            // Posts to a /logged/ path with phone and type and no image code.
            super(buildUrl("/app/logged/sendSmsMsg2.htm"), getResModeResultType());
            putTypedParam("phone", phone);
            putTypedParam("type", type);
        }
    }

    //积分商城: 可兑换的代金券/红礼券 (voucherList)
    public static class getVoucherExchange extends ClientRequest<Result<Voucher>> {
        public getVoucherExchange() {
            // A public path that parses into the same Result<Voucher> as the voucher list
            // requests.
            super(buildUrl("/app/getVoucherExchange.htm"), getVoucherResultType());
        }
    }

    //积分兑换券, 返回JSON: status, msg, totalPoints
    public static class doPointsToVouchers extends ClientJsonRequest {
        public doPointsToVouchers(String voucherId) {
            // Parameters go through addRequestParam, the method used with the ClientJsonRequest
            // base, rather than putTypedParam.
            super(buildUrl("/app/logged/doPointsToVouchers.htm"));
            addRequestParam("voucher_id", voucherId);
        }
    }

    //积分记录, 返回JSON: list, allMonthPointsSum, total, total_page
    public static class getUserPointsRecords extends ClientJsonRequest {
        public getUserPointsRecords(String index) {
            // index is the only parameter and is added through addRequestParam.
            super(buildUrl("/app/logged/getUserPointsRecords.htm"));
            addRequestParam("index", index);
        }
    }

}
