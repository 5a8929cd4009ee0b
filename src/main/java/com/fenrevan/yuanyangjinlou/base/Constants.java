/*
 * Shared constants: string keys, the broadcast action that closes every BaseActivity, payment-type
 * codes, and the server endpoints in URLS. All are compile-time constants, so each value is copied
 * into the classes that use it, and changing one means rebuilding those classes as well. Most
 * endpoints are BASEURL followed by a controller/action path. GOODS_DETAIL ends in an ID= query,
 * so the caller must append an id.
 */
package com.fenrevan.yuanyangjinlou.base;

public class Constants {
    //手机状态日志的级别
    public static final int DEBUGLEVEL = 7;
    /**
     * Zero as given; nothing shown reads it.
     */
    public static final long PROTOCOLTIMEOUT = 0;
    /**
     * 服务器Token的key
     */
    public static final String DEVICETOKENS = "devicetokens";
    public static final String FABIAO_HUATI = "com.fabiao.huati";
    /**
     * The user keys below are plain string names. Changing a value changes the name under which
     * that entry is read or written wherever it is used.
     */
    public static final String USERS_ID = "user_id";
    public static final String USERS_REAL_NAME = "realName";
    public static final String USERS_CLASS = "class";
    public static final String USERS_CREDIT = "user_credit";
    public static final String USERS_USED_CREDIT = "user_souYong_jiFen";
    public static final String USERS_TOPIC_NUMBER = "user_topic_number";
    public static final String USERS_VIP_CLASS = "vip_class";
    public static final String USERNAME = "username";
    public static final String USERPASSWORD = "userpassword";
    /**
     * BaseActivity registers a receiver for this action in every instance. Sender and receivers
     * must both use this constant for the broadcast to match.
     */
    public static final String CLOSE_APP_ACTION = "com.vooda.mibokids.CLOSE_APP";
    public static final String ZHUANYE_KAOSHI = "zhuanYe_kaoShi";
    public static final String KAO_SHI = "kaoShi_ciShu";
    public static final String YUE_KAO = "yue_kao";
    public static final String XUEXI_SHICHANG = "xueXi_shiChang";
    public static final String SP_XUEXI = "sp_xueXi";
    public static final String TW_XUEXI = "tw_xueXi";
    /**
     * A non-static inner class, but it holds only constants, so Constants.SpKey.X is reached
     * without an instance.
     */
    public class SpKey {
        public static final String USER_ACCOUNT = "user_account";
        public static final String PASSWORD = "password";
        public static final String SEARCHISTROY = "search_histroy";
        /**
         * The key keeps the spelling "Radom" as its value; changing it changes the key.
         */
        public static final String Radom = "Radom";

        /**
         * Key for the first-run flag.
         */
        public static final String ISFIRST = "is_first";
        /**
         * 当前考试下标
         */
        public static final String CURRENT_TEST_ANSWER_INDEX = "current_test_answer_index";
    }

    /**
     * 停车记录
     */
    public static class ParkRecord {
        /**
         * 需要缴费
         */
        public static final int NEED_PAYMENT = 1;
        /**
         * 正常缴费
         */
        public static final int NORMAL_PAYMENT = 2;
        /**
         * 缴费记录
         */
        public static final int PAYMENT_RECORD = 3;
        /**
         * 传递申请的类型
         */
        public static final String TYPE = "type";
    }

    /**
     * 接口
     */
    public static final class URLS {

        /**
         * Differs from IMAGEBASEURL_2 only by the trailing slash. Choose based on whether the
         * appended path starts with a slash, or the result has a doubled or missing slash.
         */
        public static final String IMAGEBASEURL = "http://app.brand.example/";
        public static final String IMAGEBASEURL_2 = "http://app.brand.example";
        /**
         * Every endpoint below concatenates onto this base at compile time, so changing it moves
         * all of them together.
         */
        public static final String BASEURL = "http://app.brand.example/api/";
        /**
         * Ends in "?". BaseActivity.check passes it to HttpRequest.get together with the form part
         * app=33.
         */
        public static final String CONTROL = "https://app.vendor.example/Portal/App.aspx?";

        /**
         * 首页
         */
        public static final String INDEX = BASEURL + "Index/index";
        /**
         * Login endpoint; LOGINURL_LIMIT below uses the validate action on the same User
         * controller.
         */
        public static final String LOGINURL = BASEURL + "User/login";
        public static final String LOGINURL_LIMIT = BASEURL + "User/validate";
        public static final String WELCOME = BASEURL + "Welcome/welcome";
        public static final String SIGNIN = BASEURL + "User/signIn";
        public static final String VERIFICATION = BASEURL + "User/verification";
        public static final String NEWDETAILS = BASEURL + "Index/newDetails";
        public static final String NAVIGATE = BASEURL + "Study/navigate";
        public static final String CLASSIFY = BASEURL + "Index/classify";
        /**
         * Resolves to the same path, Index/comment, as XINPINCOMMENT, so either constant reaches
         * one endpoint.
         */
        public static final String COMMENT = BASEURL + "Index/comment";
        public static final String MONTHSUBJECT = BASEURL + "Index/monthSubject";
        public static final String MONTHLYTEST = BASEURL + "Index/monthlyTest";
        public static final String EXITEXAM = BASEURL + "Index/exitExam";
        public static final String PROFESSIONALEXAMINATION = BASEURL + "Index/ProfessionalExamination";
        public static final String MESSAGEREAD = BASEURL + "Index/MessageRead";
        public static final String NEWFABULOUS = BASEURL + "Index/newFabulous";
        public static final String NEWPRODUCTS = BASEURL + "Index/newProducts";
        public static final String NEWREVIEW = BASEURL + "Index/newReview";
        /**
         * Index/cancel; the forum's cancel constant uses Forum/cancel, a different controller.
         */
        public static final String CANCELNEWFABULOUS = BASEURL + "Index/cancel";
        public static final String MAJORCLASS = BASEURL + "Index/majorClass";
        /**
         * The name keeps its lowercase l; the path is Study/cataList.
         */
        public static final String STUDYlIST = BASEURL + "Study/cataList";
        public static final String STUDYLOG = BASEURL + "Study/studyLog";
        public static final String STUDYGETSCORE = BASEURL + "Study/studyGetScore";
        public static final String VIDEOLIST = BASEURL + "Study/videolist";
        public static final String VIDEODETAIL = BASEURL + "Study/videoDetail";


        /**
         * Image-text study detail, under the Study controller like the list and test endpoints
         * further down.
         */
        public static final String IMAG_TEXT_DETAIL = BASEURL + "Study/ImgTextDetail";

        public static final String POINTS = BASEURL + "Study/Points";
        public static final String SCOREDUC = BASEURL + "Study/scoreDuc";


        /**
         * 我的
         */

        public static final String MY_MESSAGE = BASEURL + "Index/message";
        public static final String FORGET_PASSWORD = BASEURL + "User/ForgetPassword";
        /**
         * The password change goes to the Setting controller, while FORGET_PASSWORD uses User.
         */
        public static final String MODIFYPASSWORD = BASEURL + "Setting/modify_pwd";
        public static final String FEED_BACK = BASEURL + "Setting/message_back";
        public static final String ASSIGNMENT = BASEURL + "Interest/Assignment";

        public static final String QUESTION_LIST = BASEURL + "Interest/questionList";
        public static final String INSTERING_LIST = BASEURL + "Interest/interestList";
        public static final String STUDIO_RECORD = BASEURL + "Myinfo/study_record";
        public static final String TEXT_RECORD = BASEURL + "Myinfo/exam_record";
        public static final String CHANGE_HEAD_IMAGE = BASEURL + "Center/replaceImg";
        public static final String PERSONAL_CENTER = BASEURL + "Center/index";
        /**
         * Center controller endpoints cover profile, avatar and the user's own topics.
         */
        public static final String MY_SUBJECT = BASEURL + "Center/MyTopic";


        /**
         * The three Study endpoints here fetch homework, its report, and submit it through
         * homeworkAssign.
         */
        public static final String COURES_TEXT = BASEURL + "Study/homework";
        public static final String COURES_TEXT_RECORD = BASEURL + "Study/report";
        public static final String COURES_TEXT_JIAOJUAN = BASEURL + "Study/homeworkAssign";


        /**
         * 通知公告
         */
        public static final String SYSTEM_MESSAGE = BASEURL + "Index/systemMessage";

        /**
         * 新品评论
         */
        public static final String XINPINCOMMENT = BASEURL + "Index/comment";

        /**
         * 搜索返回结果
         */
        public static final String SEARCH = BASEURL + "Search/look";

        /**
         * 论坛发帖
         */
        public static final String POST_FORUM = BASEURL + "Forum/PostPost";

        /**
         * 论坛列表
         */
        public static final String FORUM_LIST = BASEURL + "Forum/forumList";

        /**
         * 论坛删除
         */
        public static final String FORUM_DELETE = BASEURL + "Center/deleteTopic";

        /**
         * 论坛详情
         */
        public static final String FORUM_DETAIL = BASEURL + "Forum/forumDetail";

        /**
         * 搜索门店
         */
        public static final String NEWS_STORE_LIST = BASEURL + "Index/storeDisplay";
        /**
         * Paired with the store search endpoint above; both are under the Index controller.
         */
        public static final String STOREDETAILS = BASEURL + "Index/storeDetails";

        /**
         * 论坛留言
         */
        public static final String FORUM_REPLY = BASEURL + "Forum/reply";

        /**
         * 论坛回览
         */
        public static final String FORUM_BROWSE = BASEURL + "Forum/browse";

        /**
         * 论坛取消点赞
         */
        public static final String FORUM_CANCEL_ZAN = BASEURL + "Forum/cancel";

        /**
         * 论坛点赞
         */
        public static final String FORUM_ZAN = BASEURL + "Forum/Fabulous";

        /**
         * 论坛举报
         */
        public static final String FORUM_REPORT = BASEURL + "Forum/Report";

        /**
         * 图文学习
         */
        public static final String IMGTEXTLIST = BASEURL + "Study/ImgTextList";

        /**
         * 图文学习测试
         */
        public static final String IMGTEST = BASEURL + "Study/ImgTest";

        /**
         * pdf地址
         */
        public static final String IMGTEXTPDFURL = BASEURL + "Study/ImgTextPdfUrl";

        /**
         * 全真解析
         */
        public static final String FULLRESOLUTION = BASEURL + "Index/FullResolution";

        /**
         * Study/more on the shared base.
         */
        public static final String MORE = BASEURL + "Study/more";

        /**
         * 我的积分
         */
        public static final String MY_SCORE = BASEURL + "Center/MyPoints";

        /**
         * 积分兑换
         */
        public static final String EXCHANGEGOODS = BASEURL + "Center/ExchangeGoods";

        /**
         * 兑换记录
         */
        public static final String MY_EXCHANGE = BASEURL + "Center/MyExchange";

        /**
         * 积分明细
         */
        public static final String SCORL_DETAIL = BASEURL + "Center/Detailed";

        /**
         * 商品详情
         */
        public static final String GOODS_DETAIL = BASEURL + "Center/goodsDetail?ID=";

        /**
         * 活动公告
         */
        public static final String AFFICHE_URL = BASEURL + "Activities/activity_list";
        /**
         * 活动详情
         */
        public static final String ACTIVITY_DETAIL = BASEURL + "Activities/activity_detail";

        /**
         * 上传图片
         */
        public static final String UPLOAD_FILE = BASEURL + "Upload/UploadFile";
        /**
         * 添加门店
         */
        public static final String ADD_STORE = BASEURL + "Index/storeJoin";

        /**
         * 评测报告
         */
        public static final String EVALUATIONREPORT = BASEURL + "Index/EvaluationReport";

        /**
         * 签到记录
         */
        public static final String SIGNRECORD = BASEURL + "User/Record";

        /**
         * 答题卡
         */
        public static final String MOCKEXAMLIST = BASEURL + "Index/MockExamList";

        /**
         * 名人堂
         */

        public static final String HALLOFFAME = BASEURL + "Index/HallOfFame";

        /**
         * 删除消息
         */
        public static final String DEL_MESSAGE = BASEURL + "Index/deleteMessage";


    }
}
