/*
 * Holds the app's HTTP endpoint constants. There are two base URLs ending in '/', two host-only
 * endpoints, and many relative request paths grouped by server module: sys, devices, lives, sd/sa
 * dispatch, plan management, flows, events, training, review and store appeals. The class has no
 * methods or state beyond these constants, so a caller joins a base with a path itself. Several
 * names share one path, and two training paths carry a {taskId} slot that the caller must fill in.
 */
package com.caltaren.smartkitty.data.network;

/**
 * Every field is a public static final String set from a literal, so each is a compile-time
 * constant that the compiler copies into calling classes. Changing a value therefore requires
 * recompiling those callers, not just this class.
 */
public class NetWorkApi {

    /**
     * The trailing '/' matters: when a relative path such as "sys/login" is resolved against this
     * base, it is appended under smartcat-app/. Without the slash, resolution would replace the
     * smartcat-app segment instead.
     */
    public final static String baseUrl = "http://203.0.113.10:86/smartcat-app/";
    /**
     * Host only, with no path and no trailing slash, unlike baseUrl and baseTrainingUrl; the same
     * holds for endPoints below.
     */
    public final static String endPoint = "http://file.vendor.example" ;
    public final static String endPoints = "http://cms.vendor.example";
    /**
     * Same host as baseUrl but a different port. It also ends in '/', so relative paths resolved
     * against it append to its path rather than replacing it.
     */
    public final static String baseTrainingUrl = "http://203.0.113.10:2024/" ; //培训接口

    /**
     * Every path below is relative and has no leading slash. A leading slash would make URL
     * resolution discard the base's path, so a request would lose the smartcat-app/ prefix.
     */
    public final static String login = "sys/login";    //用户登陆
    public final static String savAppStatus = "sys/savAppStatus" ;     //上传业务状态  默认是0
    public final static String uploadFile = "files/uploadFile";   //上传图片
    public final static String deleteFile = "files/deleteFile";   //删除文件
    public final static String phoneCode = "sys/getVerCode" ; //获取短信验证码
    public final static String forgetPass = "sys/resetPwd" ;    //登陆界面的忘记密码
    public final static String openAccount = "sys/addUser" ;   //注册账号
    public final static String getSiteCountryList = "devices/getSiteCountryList" ; //注册 获取国家列表
    public final static String organizationList = "organizations/organizationList" ; //获取组织列表
    public final static String registJDevice = "sys/registJDevice" ;//每次登陆成功要上传JPush ID
    public final static String getStorePhone = "stores/getStorePhone" ;  //获取供应商联系方式
    public final static String tabulation = "sys/getMember" ; //员工通讯录
    public final static String accountList = "sys/getUserList";  //通讯中的列表
    public final static String accountDetails = "sys/getUserInfo";//通讯录的信息详情
    public final static String accountDelete = "sys/deleteUser";    //删除成员（仅管理员有）
    public final static String devicesList = "devices/devicesList" ; //获取设备列表
    public final static String ptzStart = "ptzControl/ptzStart" ; //云台控制
    public final static String appInfo = "sys/appInfo" ;   //App版本升级
    public final static String album = "sys/myAlbum "; //归档相册
    public final static String message = "messages/infoCenterList" ; //消息中心
    public final static String ReNew = "messages/updateMessageStatus" ;  //消息查看
    public final static String MessageCount = "messages/getMessageCount "; //消息条数
    public final static String suggestion = "feedbacks/addFeedbacks";  //意见信息
    /**
     * Holds the same path as editUser, so both constants reach one endpoint.
     */
    public final static String accountEdit = "sys/editUser" ;    //个人设置
    public final static String editUser = "sys/editUser" ;    //编辑用户信息
    public final static String loginInfo = "sys/loginInfo" ;   //启动信息
    public final static String logout = "sys/logout" ;
    public final static String unreadCount = "visitplans/unreadCount" ; //巡店计划消息未读条数
    public final static String getVisitPlanList = "visitplans/getVisitPlanList" ; //用户巡店计划列表
    public final static String changePlanRead = "visitplans/changePlanRead" ;  //修改巡店计划的已读消息状态
    public final static String getVisitTaskList = "visittasks/getVisitTaskList" ;  //用户巡店任务列表
    public final static String getVisitTaskConetentList = "visittasks/getVisitTaskConetentList" ; //用户巡店任务内容列表
    public final static String uploadtaskFiles = "taskfiles/uploadTaskFile"; //上传巡店详情中图片
    public final static String startVideoTask = "visittasks/startVideoTask" ; //视频接口 视频版查看任务状态

    /**
     * The lives/ paths cover one live-room module: creating a room, starting a live session,
     * signing, and listing rooms and viewers.
     */
    public final static String createLive = "lives/createLive" ; //创建私聊/群聊房间
    public final static String getLivingInfo = "lives/getLivingInfo"; //查看是否有正在直播的房间
    public final static String startLive = "lives/startLive" ;    //开始直播
    public final static String getUserSig = "lives/getUserSig" ; //生成/查看签名
    public final static String updateViewerCount = "lives/updateViewerCount"; //更新房间内连接用户
    public final static String setRoomLiveInfo = "lives/setRoomLiveInfo"; //更新房间
    public final static String liveList = "lives/liveList"; //房间列表
    public final static String getViewerList = "lives/getViewerList" ;  //房间内人员列表


   /* 巡店  */
    public final static String getCarType = "sd/getCarType" ; //车型搜索
    public final static String getWaitFinishList = "sd/getWaitFinishList"; //已完成列表
    public final static String endDispatch = "sd/endDispatch" ;  //结束调度
    public final static String addExtraProject = "sd/addExtraProject"; //新增调度项目（美容派工）
    public final static String getDispatchingList = "sd/getDispatchingList " ; //获取正在调度的车（美容派工）
    public final static String finishWork = "sd/finishWork" ;//调度完成（交车）
    public final static String getArtificerAndSaList = "sd/getArtificerAndSaList " ;//美容顾问/技师列表
    public final static String changeDispatch = "sd/changeDispatch" ; //换车（美容派工）
    public final static String getExtraProjectList = "sd/getExtraProjectList" ; //查询新增调度项目列表
    public final static String getDispatchInfo = "sd/getDispatchInfo" ;//美容派工详情
    public final static String getWaitDeliverList ="sa/getWaitDeliverList " ; //待交车列表
    public final static String getWaitCarList = "sa/getWaitCarList" ; //获取车辆列表（车型）
    /**
     * Holds the same path as getWaitCarList; the two constants differ only in name.
     */
    public final static String Wait_Car = "sa/getWaitCarList" ; //获取车辆列表
    public final static String hasCarPrecheck = "sa/hasCarPrecheck" ;  //判断车辆是否在预约中 //SA 获取车辆信息(作为验证车辆是否已经预约)
    public final static String delOwnerInfo = "sa/delOwnerInfo" ; //删除车辆前需要验证该车辆是否预约过目的判断用户是否可以删除
    public final static String handleCar = "sa/handleCar" ; //删除车辆
    public final static String historyRecord = "sa/historyRecord" ; //维修历史记录
    public final static String addPreCheck = "sa/addPreCheck" ; //新增点检（点检反馈，无ID需要重新添加，如果点检信息，签名被清空）
    public final static String gainPreCheckList = "sa/gainPreCheckList" ; //新增点检（点检反馈展示）
    public final static String getPrecheckStatus = "sa/getPrecheckStatus" ;//点检状态查询(三种状态:1认定有预检(待预检) ,0认定无预检(待车间), 2.可以现场报价)
    /**
     * The antitheft, overlook and outworking plan groups each expose the same five operations:
     * list, info, switch on/off, add and delete. Only the path prefix differs. The constant
     * prefixes guard, inpection and duty do not match the path prefixes, so look up each group by
     * its path.
     */
    public final static String guardPlanList = "antitheifplans/antitheifPlanList" ; //防盗计划管理 计划列表
    public final static String guardAddPlan = "antitheifplans/addAntitheifPlan" ; //新增防盗计划
    public final static String guardDeletePlan = "antitheifplans/deleteAntitheifPlan" ;//删除防盗计划
    public final static String guardOnOffPlan = "antitheifplans/switchAntitheifPlan" ;//开启关闭防盗计划
    public final static String guardPlanDetails = "antitheifplans/antitheifPlanInfo" ; //防盗计划管理 计划详情

    public final static String inpectionPlanList = "overlookplans/overlookPlansList" ;   //查看巡检计划
    public final static String inpectionPlanDetails = "overlookplans/overlookPlanInfo" ;  //巡检计划信息查看
    public final static String inpectionOnOffPlan = "overlookplans/switchOverlookPlan" ; //打开关闭计划
    public final static String inpectionAddPlan = "overlookplans/addOverlookPlan" ; //添加计划
    public final static String inpectionDeletePlan = "overlookplans/deleteOverlookPlan" ; //删除计划

    public final static String dutyAddPlan = "outworkingplans/addOutworkingplan" ; //新增外勤计划
    public final static String dutyPlanList = "outworkingplans/outworkingplanList" ; //外勤计划列表
    public final static String dutyPlanDetails = "outworkingplans/outworkingplanInfo" ; //外勤计划详情
    public final static String dutyOnOffPlan = "outworkingplans/switchOutworkingplan" ; //开关外勤计划
    public final static String dutyDeletePlan = "outworkingplans/deleteOutworkingplan" ;//删除外勤计划

    /*  客流 */
    public final static String carFlowInfo = "carflows/carFlowInfo" ; //车流量详情
    public final static String custsomerflowInfo = "customerflows/customerflowInfo" ; //客流量详情

    /*  事件  */
    public final static String eventList = "actions/actionList" ; //事件列表
    /**
     * Holds the same path as eventList.
     */
    public final static String actionList = "actions/actionList" ; //事件列表
    public final static String eventCreate = "actions/addAction" ;   //新建事件
    public final static String eventProcessing = "actions/handleAction";  //新建事件 服务合规员找店长领导处理
    /**
     * Reads from actionlogs/, a different module from the other event paths, which all live under
     * actions/.
     */
    public final static String eventDetails = "actionlogs/actionLogsList" ; //事件详情

    /* 点对点培训  */
    public final static String getVideoAdress = "training/check/task/info/{taskId}/video" ; //获取视频拍摄地址
    public final static String taskList = "training/check/task/list" ; //获取培训任务列表
    /**
     * Also has a {taskId} slot that must be filled in the same way.
     */
    public final static String training_taskStatus = "training/check/task/process/status/{taskId}";
    /**
     * Unlike its two neighbours, this path has no template slot and can be used as written.
     */
    public final static String pointToPointLiveStatus = "training/check/task/live/pointToPointLiveStatus";

    /*  未读事件  */
    public final static String actionReport = "actions/actionReport";

    /*  预约验车列表  */
    public final static String getReviewStoreList = "managerReview/getReviewStoreList"; //预约列表
    public final static String getUnReadReviewNumber = "managerReview/getUnReadReviewNumber"; //未读验车红点提示
    public final static String getReviewProjectList = "managerReview/getReviewProjectList"; //主项目下拉列表
    public final static String getReviewMissItemList = "managerReview/getReviewMissItemList"; //主项目子项目列表
    public final static String getReviewHandleInfo = "managerReview/getReviewHandleInfo"; //缺失详情
    public final static String saveUserReviewMiss = "managerReview/saveUserReviewMiss";//保存验车报告
    public final static String editReviewHandle = "managerReview/editReviewHandle"; //开始验车和处理验车


    /*  门店申述列表  */
    public final static String getStoreList = "stores/getStoreList";
    public final static String saveUserStoreReport = "storeReport/saveUserStoreReport"; //保存提交门店申述内容
    public final static String getStoreProjectList = "storeAppeal/getStoreProjectList"; //主项目列表
    public final static String getStoreMissItemList = "storeAppeal/getStoreMissItemList"; //缺失：子项列表
    public final static String saveUserStoreMissItem = "storeAppeal/saveUserStoreMissItem"; //保存信息
    public final static String getMissItemInfo = "storeAppeal/getMissItemInfo"; //缺失项查看
    public final static String getUnReadReportNumber = "storeReport/getUnReadReportNumber"; //获取未读红点提醒
    public final static String getStoreReportList = "storeReport/getStoreReportList";//获取申述列表
    public final static String editAppealInfo = "storeAppeal/editAppealInfo"; //验车员保存申述信息
    public final static String getUnReadAppealNumber = "storeAppeal/getUnReadAppealNumber"; //未读申述、查看
    public final static String sendReportToEmail = "storeReport/sendReportToEmail"; //发送邮件
 }
