/*
 * Declares the Retrofit contract for the app's HTTP calls. Each method maps to a POST under one of
 * three path prefixes, resolved against BASE_URL: employee self-service, the ticket system, and
 * app review. Most calls send form-encoded fields. The check-in, upload and ticket-file calls send
 * multipart parts, and the rating call sends a JSON body. Retrofit turns each method into a cold
 * Observable, so nothing goes over the network until a caller subscribes, and each subscription
 * repeats the request. No session state is held here; callers pass user and company ids into every
 * call that needs them.
 */
package com.app.eretail.Webservices

import com.RateUsModel
import com.aldalia.hrxpert.Models.AdvanceExpTrackerModel
import com.aldalia.hrxpert.Models.AdvanceExpenseRequestmodel
import com.aldalia.hrxpert.Models.AttendenceRequestModel
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.DashBoardDetailsModel
import com.aldalia.hrxpert.Models.GetCheckInOutResponse
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.Models.GetFilterResponse
import com.aldalia.hrxpert.Models.GetShareToResponse
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.Models.GetTicketsModule
import com.aldalia.hrxpert.Models.HolidayList
import com.aldalia.hrxpert.Models.LeaveAnalyticsModel
import com.aldalia.hrxpert.Models.LeaveBalanceInfoModel
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.Models.LeaveRequestModel
import com.aldalia.hrxpert.Models.LeftMenuModel
import com.aldalia.hrxpert.Models.LiveAttendanceModel
import com.aldalia.hrxpert.Models.LoanAndAdvanceModel
import com.aldalia.hrxpert.Models.LoanAndAdvanceTrackerModel
import com.aldalia.hrxpert.Models.LoanTypeModel
import com.aldalia.hrxpert.Models.LoginModel
import com.aldalia.hrxpert.Models.MissPunchLoadModel
import com.aldalia.hrxpert.Models.MissPunchTrackerModel
import com.aldalia.hrxpert.Models.MyAttendaceModel
import com.aldalia.hrxpert.Models.MyAttendanceModelData
import com.aldalia.hrxpert.Models.MyProfileModel
import com.aldalia.hrxpert.Models.OutDutyRequestModel
import com.aldalia.hrxpert.Models.OutDutyTrackermodel
import com.aldalia.hrxpert.Models.SalaryModel
import com.aldalia.hrxpert.Models.ServerDateTimeModel
import com.aldalia.hrxpert.Models.SubmitTicketResponse
import com.aldalia.hrxpert.Models.TicketStatusResponse
import com.aldalia.hrxpert.Models.TmsFileUploadResponse
import com.aldalia.hrxpert.Models.UserDetailModel
import com.aldalia.hrxpert.Models.VersionDetailsModel
import com.aldalia.hrxpert.TMS.DownloadAttachmentResponse
import com.aldalia.hrxpert.TMS.GetDepartmentWiseMastersResponse
import com.aldalia.hrxpert.TMS.GetSubDepartmenntResponse
import com.aldalia.hrxpert.TMS.GetSubDepartmentWiseMastersResponse

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ServiceInterface {

    companion object {
        /**
         * A companion val is reachable as ServiceInterface.BASE_URL without an implementation
         * instance. It ends in a slash, and the paths below have no leading slash, so Retrofit
         * appends each path after the base's last segment instead of replacing that segment.
         */
        val BASE_URL: String = "https://wservices.example/api/"
    }

    /**
     * Sends UserId, Password and CompanyId as form fields in the request body. Retrofit
     * URL-encodes them, so characters such as & or = in a password arrive intact. An RxJava call
     * adapter must be registered for the Observable return type, and a converter must be able to
     * build UserDetailModel.
     */
    @FormUrlEncoded
    @POST("EssService/UserLogin")
    fun getLoginDetail(
        @Field("UserId") username: String,
        @Field("Password") password: String,
        @Field("CompanyId") companyId: String
    ): Observable<UserDetailModel>


    /**
     * Arguments bind by annotation, not by parameter name: the second argument fills CompanyId and
     * the third fills Status. Callers must pass values in that order, with Leaveid and ProcessId
     * last.
     */
    @FormUrlEncoded
    @POST("EssService/LeaveApprovalSave")
    fun LeaveApprovalSave(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") companyId: String,
        @Field("Remark") remark: String,
        @Field("Leaveid") leaveid: String,
        @Field("ProcessId") processId: String
    ): Observable<BaseModels>

    /**
     * Binds like LeaveApprovalSave, except that the fifth argument fills a field spelled Id and no
     * ProcessId is sent.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchApprovalSave")
    fun MissedPunchApprovalSave(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") companyId: String,
        @Field("Remark") remark: String,
        @Field("Id") leaveid: String
    ): Observable<BaseModels>

    /**
     * Has the same six fields as LeaveApprovalSave, including the Leaveid spelling, but posts them
     * to the out-duty approval path.
     */
    @FormUrlEncoded
    @POST("EssService/OutDutyApprovalSave")
    fun OutDutyApprovalSave(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") companyId: String,
        @Field("Remark") remark: String,
        @Field("Leaveid") leaveid: String,
        @Field("ProcessId") processId: String
    ): Observable<BaseModels>


    /**
     * Takes no user or company id; only AppType and Version are sent, both as strings.
     */
    @FormUrlEncoded
    @POST("EssService/VersionDetails")
    fun VersionDetails(
        @Field("AppType") appType: String,
        @Field("Version") versionCode: String): Observable<VersionDetailsModel>


    /**
     * As in most user-scoped calls here, the second argument is sent as CompanyId regardless of
     * its parameter name.
     */
    @FormUrlEncoded
    @POST("EssService/DashBoard")
    fun DashBoard(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String): Observable<DashBoardDetailsModel>

    @FormUrlEncoded
    @POST("EssService/ESSLiveAttendance")
    fun ESSLiveAttendance(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String): Observable<LiveAttendanceModel>
    /**
     * Posts to EmployeeProfile, so the Kotlin name and the path differ; match on the path string
     * when tracing which endpoint a screen calls.
     */
    @FormUrlEncoded
    @POST("EssService/EmployeeProfile")
    fun GetUserProfile(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String): Observable<MyProfileModel>

    /**
     * Posts to MissedPunchRequest, not to an out-duty path. The same path and four fields also
     * back MissedPunchRequest, MissedPunchRequestTracker, the four-argument LoanAndAdvanceTracker
     * and AttendenceRequest. These calls differ only in the model the reply is parsed into, so on
     * the wire only the Status and TypeId values tell them apart.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchRequest")
    fun OutDutyRequest(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("TypeId") typeid: String
    ):
            Observable<OutDutyRequestModel>
    /**
     * Sends the same request as OutDutyRequest; the reply is read as LeaveRequestModel.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchRequest")
    fun MissedPunchRequest(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("TypeId") typeid: String
    ):
            Observable<LeaveRequestModel>

    /**
     * The fourth argument fills FromDate and the fifth fills ToDate. Retrofit sends the strings
     * unchanged apart from form encoding, so the caller owns the date format.
     */
    @FormUrlEncoded
    @POST("EssService/LeaveTracker")
    fun leaveTracker(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("FromDate") companyId: String,
        @Field("ToDate") Todate: String
    ): Observable<LeaveDetailsModel>

    /**
     * Shares the OutDutyTracker path and fields with OutdutyTracker below, but parses the reply as
     * LeaveDetailsModel instead of OutDutyTrackermodel. The two names differ only by letter case,
     * so check which one a caller uses.
     */
    @FormUrlEncoded
    @POST("EssService/OutDutyTracker")
    fun OutputTracker(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("FromDate") companyId: String,
        @Field("ToDate") Todate: String
    ): Observable<LeaveDetailsModel>

    /**
     * Posts the MissedPunchRequest form rather than the MissedPunchTracker one declared further
     * down; the reply is read as AdvanceExpTrackerModel.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchRequest")
    fun MissedPunchRequestTracker(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("TypeId") typeid: String
    ): Observable<AdvanceExpTrackerModel>
    /**
     * Overloads the five-argument LoanAndAdvanceTracker below, and Kotlin picks between them by
     * argument count. This one posts the MissedPunchRequest form with a TypeId, while the other
     * posts to the LoanAndAdvanceTracker path with a date range.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchRequest")
    fun LoanAndAdvanceTracker(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("TypeId") typeid: String): Observable<LoanAndAdvanceTrackerModel>

    /**
     * Another caller of the MissedPunchRequest form; this one reads the reply as
     * AttendenceRequestModel.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchRequest")
    fun AttendenceRequest(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("TypeId") typeid: String): Observable<AttendenceRequestModel>

    /**
     * Posts the same request as OutputTracker; only the reply type, OutDutyTrackermodel, differs.
     */
    @FormUrlEncoded
    @POST("EssService/OutDutyTracker")
    fun OutdutyTracker(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("FromDate") companyId: String,
        @Field("ToDate") Todate: String
    ): Observable<OutDutyTrackermodel>
    /**
     * Sends only the two ids and reads the reply as MissPunchLoadModel.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchLoad")
    fun MissedPunchLoad(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String
    ):
            Observable<MissPunchLoadModel>

    /**
     * Sends nothing but Id; no user or company field goes with it.
     */
    @FormUrlEncoded
    @POST("EssService/DeleteLoanAdvance")
    fun DeleteLoanAdvance(@Field("Id") Id: String): Observable<BaseModels>

    /**
     * Sends UserId alone, with no CompanyId.
     */
    @FormUrlEncoded
    @POST("EssService/LoanAndAdvanceType")
    fun LoanAndAdvanceType(@Field("UserId") username: String): Observable<LoanTypeModel>

    /**
     * The five-argument overload posts to the LoanAndAdvanceTracker path; its fourth and fifth
     * arguments fill FromDate and ToDate.
     */
    @FormUrlEncoded
    @POST("EssService/LoanAndAdvanceTracker")
    fun LoanAndAdvanceTracker(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Status") status: String,
        @Field("FromDate") companyId: String,
        @Field("ToDate") Todate: String
    ): Observable<LoanAndAdvanceModel>

    /**
     * Sends eleven form fields, all strings. Amount, EMI and EMIAmount must be formatted by the
     * caller, because Retrofit sends each value as the string it is given.
     */
    @FormUrlEncoded
    @POST("EssService/LoanAdvanceApply")
    fun LoanAdvanceApply(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String,
        @Field("Remark") remark: String,
        @Field("Id") Id: String,
        @Field("LoanTypeId") LoanTypeId: String,
        @Field("Date") Date: String,
        @Field("Month") Month: String,
        @Field("EMI") EMI: String,
        @Field("Purpose") Purpose: String,
        @Field("EMIAmount") EMIAmount: String,
        @Field("Amount") Amount: String
    ): Observable<BaseModels>
    @FormUrlEncoded
    @POST("EssService/DeleteMissedPunch")
    fun DeleteMissedPunch(@Field("Id") Id: String): Observable<BaseModels>

    /**
     * Field order differs from LeaveApprovalSave: Remark, Id and Status come third to fifth,
     * followed by Month, EMI, ApproveAmount and EMIAmount. Nine fields in all, with amounts sent
     * as strings.
     */
    @FormUrlEncoded
    @POST("EssService/LoanAdvanceApprovalSave")
    fun LoanAdvanceApprovalSave(
        @Field("UserId") username: String,
        @Field("CompanyId") CompanyId: String,
        @Field("Remark") Remark: String,
        @Field("Id") Id: String,
        @Field("Status") Status: String,
        @Field("Month") Month: String,
        @Field("EMI") EMI: String,
        @Field("ApproveAmount") ApproveAmount: String,
        @Field("EMIAmount") EMIAmount: String
    ): Observable<BaseModels>

    /**
     * Sends only UserId, to the GetCompanies path, and reads the reply as LoginModel.
     */
    @FormUrlEncoded
    @POST("EssService/GetCompanies")
    fun getLogin(@Field("UserId") username: String): Observable<LoginModel>


    /**
     * Sends ten string fields exactly as given. Days is not computed from FromDate and ToDate
     * here, so the caller must keep them consistent. LeaveId, LeaveRid and LeaveTypeId are three
     * separate fields.
     */
    @FormUrlEncoded
    @POST("EssService/saveLeave")
    fun saveLeave(
        @Field("UserId") UserId: String,
        @Field("CompanyId") CompanyId: String,
        @Field("Period") Period: String,
        @Field("FromDate") FromDate: String,
        @Field("ToDate") ToDate: String,
        @Field("Remark") Remark: String,
        @Field("LeaveId") LeaveId: String,
        @Field("LeaveRid") LeaveRid: String,
        @Field("LeaveTypeId") LeaveTypeId: String,
        @Field("Days") Days: String
    ): Observable<BaseModels>

    /**
     * Sends one field, CompanyId, taken from a parameter named Remark.
     */
    @FormUrlEncoded
    @POST("EssService/MonthSelection")
    fun MonthSelection(
        @Field("CompanyId") Remark: String): Observable<MyAttendaceModel>

    /**
     * The first argument fills UserId and the second fills CompanyId, whatever the parameter names
     * say.
     */
    @FormUrlEncoded
    @POST("EssService/DashBoardLBalance")
    fun GetDashBoardLBalance(
        @Field("UserId") Remark: String,
        @Field("CompanyId") LeaveId: String): Observable<LeaveAnalyticsModel>

    @FormUrlEncoded
    @POST("EssService/leaveBalanceInfo")
    fun leaveBalanceInfo(
        @Field("UserId") UserId: String,
        @Field("CompanyId") CompanyId: String
    ): Observable<LeaveBalanceInfoModel>


    /**
     * Month is sent in whatever format the caller supplies; the reply is read as
     * MyAttendanceModelData.
     */
    @FormUrlEncoded
    @POST("EssService/UserAttendanceChart")
    fun UserAttendanceChart(
        @Field("UserId") UserId: String,
        @Field("CompanyId") CompanyId: String,
        @Field("Month") Month: String
    ): Observable<MyAttendanceModelData>
    /**
     * Sends nine fields. InTime and OutTime travel as separate strings next to Date, and Punched
     * and Type pass through unchanged.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchSave")
    fun MissedPunchSave(
        @Field("UserId") UserId: String,
        @Field("CompanyId") CompanyId: String,
        @Field("InTime") InTime: String,
        @Field("OutTime") OutTime: String,
        @Field("Remark") Remark: String,
        @Field("Id") Id: String,
        @Field("Punched") Punched: String,
        @Field("Date") Date: String,
        @Field("Type") Type: String
    ): Observable<BaseModels>

    /**
     * Sends one field, LeaveId, taken from a parameter named username.
     */
    @FormUrlEncoded
    @POST("EssService/DeleteLeave")
    fun deleteLeave(
        @Field("LeaveId") username: String
    ): Observable<BaseModels>

    /**
     * Posts to ForgetPassword with UserId, Password and CompanyId. sendOTP posts to the same path
     * with UserId alone, so on the wire the two requests differ only in which fields are present.
     */
    @FormUrlEncoded
    @POST("EssService/ForgetPassword")
    fun changePassword(
        @Field("UserId") username: String,
        @Field("Password") password: String,
        @Field("CompanyId") companyId: String): Observable<BaseModels>

    @FormUrlEncoded
    @POST("EssService/ForgetPassword")
    fun sendOTP(@Field("UserId") username: String): Observable<BaseModels>

    /**
     * Sends UserId and Otp to OtpVerification and reads the reply as BaseModels.
     */
    @FormUrlEncoded
    @POST("EssService/OtpVerification")
    fun verifyOTP(@Field("UserId") username: String,
                  @Field("Otp") otp: String): Observable<BaseModels>

    @POST("EssService/ServerDateTime")
    fun serverDateTime(): Observable<ServerDateTimeModel>

    @FormUrlEncoded
    @POST("EssService/getHoliDayList")
    fun holiday(
        @Field("UserId") username: String,
        @Field("CompanyId") password: String): Observable<HolidayList>

     /**
      * Builds a multipart form. Each named RequestBody becomes one part, named by its annotation
      * and typed by the media type the caller gave it; there are ten text parts from UserId
      * through Remarks. The last part is unnamed, so it must be a MultipartBody.Part that carries
      * its own name and filename. When that part is null, Retrofit omits it and sends only the
      * text parts.
      */
     @Multipart
     @POST("EssService/CheckInout")
    fun CheckInout(
        @Part("UserId") username: RequestBody,
        @Part("CompanyId") password: RequestBody,
        @Part("Status") status: RequestBody,
        @Part("Date") RDate: RequestBody,
        @Part("Time") Time: RequestBody,
        @Part("Location") Location: RequestBody,
        @Part("Longitude") Longitude: RequestBody,
        @Part("Latitude") Latitude: RequestBody,
        @Part("ImiNo") ImiNo: RequestBody,

        @Part("Remarks") Remarks: RequestBody, @Part File: MultipartBody.Part?
    ): Observable<BaseModels>

    /**
     * Uses the same path and ten text parts as CheckInout but has no file parameter, so its
     * request has the same parts as CheckInout called with a null file.
     */
    @Multipart
    @POST("EssService/CheckInout")
    fun Checout(
        @Part("UserId") username: RequestBody,
        @Part("CompanyId") password: RequestBody,
        @Part("Status") status: RequestBody,
        @Part("Date") RDate: RequestBody,
        @Part("Time") Time: RequestBody,
        @Part("Location") Location: RequestBody,
        @Part("Longitude") Longitude: RequestBody,
        @Part("Latitude") Latitude: RequestBody,
        @Part("ImiNo") ImiNo: RequestBody,

        @Part("Remarks") Remarks: RequestBody): Observable<BaseModels>



    /**
     * Sends twelve fields. The third argument, named LeaveTYPEName, fills FromDate, and the fourth
     * fills ToDate.
     */
    @FormUrlEncoded
    @POST("EssService/SaveOutDuty")
    fun ApplyOutDuty(
        @Field("UserId") username: String,
        @Field("CompanyId") CompanyId: String,
        @Field("FromDate") LeaveTYPEName: String,
        @Field("ToDate") ToDateOO: String,
        @Field("Remark") Remark: String,
        @Field("Id") Id: String,
        @Field("FromPlace") FromPlace: String,
        @Field("ToPlace") ToPlace: String,
        @Field("TimeIn") TimeIn: String,
        @Field("TimeOut") TimeOut: String,
        @Field("CityOrigin") CityOrigin: String,
        @Field("Days") Days: String
    ): Observable<BaseModels>

    /**
     * Field order here is Id, then Remark, then Date, unlike the approval calls, where Remark
     * comes before the record id.
     */
    @FormUrlEncoded
    @POST("EssService/CancelOutDuty")
    fun CancelOutDuty(
        @Field("UserId") username: String,
        @Field("CompanyId") CompanyId: String,
        @Field("Id") Id: String,
        @Field("Remark") Remark: String,
        @Field("Date") Date: String): Observable<BaseModels>

    /**
     * Mirrors CancelOutDuty, except that the third argument fills LeaveId instead of Id.
     */
    @FormUrlEncoded
    @POST("EssService/CancelLeave")
    fun CancelLeave(
        @Field("UserId") username: String,
        @Field("CompanyId") CompanyId: String,
        @Field("LeaveId") Id: String,
        @Field("Remark") Remark: String,
        @Field("Date") Date: String): Observable<BaseModels>

    /**
     * The parameter named username fills the Id field.
     */
    @FormUrlEncoded
    @POST("EssService/DeleteOutduty")
    fun DeleteOutduty(@Field("Id") username: String): Observable<BaseModels>

    /**
     * Sends the usual five tracker fields; the fourth and fifth are the date range.
     */
    @FormUrlEncoded
    @POST("EssService/AdvanceExpenseTracker")
    fun AdvanceExpenseTracker(@Field("UserId") UserId: String, @Field("CompanyId") CompanyId: String, @Field("Status") Status: String, @Field("FromDate") FromDate: String, @Field("ToDate") ToDate: String): Observable<AdvanceExpenseRequestmodel>
    @FormUrlEncoded
    @POST("EssService/DeleteAdvanceExpense")
    fun DeleteAdvanceExpense(@Field("Id") username: String): Observable<BaseModels>

    /**
     * Sends six fields ending in ApprAmount, which is spelled differently from ApproveAmount in
     * LoanAdvanceApprovalSave. Retrofit sends each annotation's name exactly as written, so the
     * spellings must stay as they are.
     */
    @FormUrlEncoded
    @POST("EssService/AdvanceExpenseApprovalSave")
    fun AdvanceExpenseApprovalSave(@Field("UserId") UserId: String,@Field("CompanyId") CompanyId: String,@Field("Remark") Remark: String,@Field("Id") Id: String,@Field("Status") Status: String,@Field("ApprAmount") ApprAmount: String): Observable<BaseModels>

    /**
     * Posts to AdvanceExpenseApply with seven fields; Amount is a string the caller formats.
     */
    @FormUrlEncoded
    @POST("EssService/AdvanceExpenseApply")
    fun ApplyAdvance(@Field("UserId") UserId: String, @Field("CompanyId") CompanyId: String, @Field("Remark") Remark: String, @Field("Id") Id: String, @Field("PresentLocation") PresentLocation: String, @Field("VisitPlace") VisitPlace: String, @Field("Amount") Amount: String): Observable<BaseModels>

    /**
     * Posts to the MissedPunchTracker path with a status and a date range, unlike
     * MissedPunchRequestTracker, which posts to MissedPunchRequest.
     */
    @FormUrlEncoded
    @POST("EssService/MissedPunchTracker")
    fun MissedPunchTracker(@Field("UserId") UserId: String, @Field("CompanyId") CompanyId: String, @Field("Status") Status: String, @Field("FromDate") FromDate: String, @Field("ToDate") ToDate: String): Observable<MissPunchTrackerModel>
    @FormUrlEncoded
    @POST("EssService/getSalarySlip")
    fun getSalarySlip(@Field("UserId") UserId: String, @Field("CompanyId") CompanyId: String): Observable<SalaryModel>

    /**
     * The third argument, named FromDate, fills Status.
     */
    @FormUrlEncoded
    @POST("EssService/GetCheckInout")
    fun getCheckInOut(@Field("UserId") UserId: String, @Field("CompanyId") CompanyId: String,
                      @Field("Status") FromDate: String
    ): Observable<GetCheckInOutResponse>


    /**
     * The eTMSNewAPI calls start here. Most of their fields carry a p prefix, and only
     * TMSFileUpload sends a CompanyId. With no parameters, this POST goes out with an empty body.
     */
    @POST("eTMSNewAPI/GetDepartments")
    fun GetDepartments(): Observable<GetDepartmentsResponse>

    /**
     * Takes no parameters and reads the reply as GetFilterResponse.
     */
    @POST("eTMSNewAPI/GetMasters")
    fun GetMasters(): Observable<GetFilterResponse>

    /**
     * The Kotlin name follows the field pEmpname, while the path and reply type are for share-to
     * lookup.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/GetShareTo")
    fun GetEmpname(@Field("pEmpname") pEmpname: String): Observable<GetShareToResponse>

    @FormUrlEncoded
    @POST("eTMSNewAPI/GetTicket")
    fun GetTicket(@Field("pTicketID") pTicketID: String): Observable<GetTicketResposne>

    /**
     * Spells the ticket field pTktid, while ReplyTicket uses pTktID. Retrofit sends each name
     * verbatim, so keep the casing as written per endpoint.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/ChangeTicketStatus")
    fun ChangeTicketStatus(@Field("pUserID") pUserID: String,
                            @Field("pTktid") pTktid: String,
                           @Field("pStatusID") pStatusID: String,
                           @Field("pMessage") pMessage: String): Observable<TicketStatusResponse>
    /**
     * Arguments run: accept/reject flag, remarks, user id, ticket id. This differs from
     * ChangeTicketStatus, which leads with the user id.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/AcceptRejectMeeting")
    fun AcceptRejectMeeting(@Field("pAccReject") pAccReject: String, @Field("pRemarks") pRemarks: String,
                      @Field("pUserID") pUserID: String,
                            @Field("pTktid") pTktid: String
                     ): Observable<TicketStatusResponse>

    /**
     * Sends five fields: type, assignee, priority, ticket id and pUID. Subject, dates and
     * attachments are not part of this request.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/EditTicket")
    fun EditTicket(
            @Field("pType") pType: String,
            @Field("pAssignedtoID") pAssignedtoID: String,
            @Field("pPriorityID") pPriorityID: String,
            @Field("pTktid") pTktid : String,
            @Field("pUID") pUID : String

    ): Observable<SubmitTicketResponse>


    /**
     * Sends only the user id and ticket id and reads the reply as TicketStatusResponse.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/CloseMeeting")
    fun CloseMeeting(@Field("pUserID") pUserID: String,
                            @Field("pTktid") pTktid: String): Observable<TicketStatusResponse>

    /**
     * Sends twenty-one fields. Every argument is a non-null String, so no field can be left out of
     * the form; Retrofit sends each one even when it is blank. The six pFile fields are plain text
     * fields, and this call uploads no file bytes.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/ReplyTicket")
    fun ReplyTicket(
            @Field("pTktID") pTktID: String,
            @Field("pType") pType: String,
            @Field("pDepartmentID") pDepartmentID: String,
            @Field("pSpecificPerson") pSpecificPerson : String,
            @Field("pAssignedtoID") pAssignedtoID: String,
            @Field("pPriorityID") pPriorityID: String,
            @Field("pDueDate") pDueDate: String,
            @Field("pIsMeeting") pIsMeeting: String,
            @Field("pMeetingDate") pMeetingDate: String,
            @Field("pMeetingTime") pMeetingTime: String,
            @Field("pSubject") pSubject: String,
            @Field("pShareTo") pShareTo: String,
            @Field("pReply") pReply: String,
            @Field("pFile1") pFile1: String,
            @Field("pFile2") pFile2: String,
            @Field("pFile3") pFile3: String,
            @Field("pFile4") pFile4: String,
            @Field("pFile5") pFile5: String,
            @Field("pFile6") pFile6: String,
            @Field("pUID") pUID : String,
            @Field("pSubDepartmentID") pSubDepartmentID : String,
            ): Observable<SubmitTicketResponse>




    /**
     * Takes ReplyTicket's fields minus pTktID, plus pIsRepeat, pRepeatType, pRepeatDate and
     * pVisibleH, for 24 in all. The four extra fields sit between pUID and pSubDepartmentID, so
     * positional callers must follow that order.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/CreateTicket")
    fun CreateTicket(
        @Field("pType") pType: String,
        @Field("pDepartmentID") pDepartmentID: String,
        @Field("pSpecificPerson") pSpecificPerson : String,
        @Field("pAssignedtoID") pAssignedtoID: String,
        @Field("pPriorityID") pPriorityID: String,
        @Field("pDueDate") pDueDate: String,
        @Field("pIsMeeting") pIsMeeting: String,
        @Field("pMeetingDate") pMeetingDate: String,
        @Field("pMeetingTime") pMeetingTime: String,
        @Field("pSubject") pSubject: String,
        @Field("pShareTo") pShareTo: String,
        @Field("pReply") pReply: String,
        @Field("pFile1") pFile1: String,
        @Field("pFile2") pFile2: String,
        @Field("pFile3") pFile3: String,
        @Field("pFile4") pFile4: String,
        @Field("pFile5") pFile5: String,
        @Field("pFile6") pFile6: String,
        @Field("pUID") pUID : String,
        @Field("pIsRepeat") pIsRepeat : String,
        @Field("pRepeatType") pRepeatType : String,
        @Field("pRepeatDate") pRepeatDate : String,
        @Field("pVisibleH") pVisibleH : String,
        @Field("pSubDepartmentID") pSubDepartmentID : String,
    ): Observable<SubmitTicketResponse>



    /**
     * Sends one status, multi-status and multi-priority lists, pMore, and a date range. Each list
     * goes as a single string field, so the caller decides how values are joined.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/GetTickets")
    fun GetTickets(@Field("pUserID") pUserID: String, @Field("pStatusID") pStatusID: String,
                   @Field("pMultiStatusID") pMultiStatusID: String,
                   @Field("pMultiPriorityID") pMultiPriorityID : String,
                   @Field("pMore") pMore: String,
                   @Field("pFromDate") pFromDate: String,
                   @Field("pToDate") pToDate: String): Observable<GetTicketsModule>

    /**
     * Unlike uploadFile, the file part is non-null here and comes first, so the multipart body
     * starts with the file. The CompanyId part comes from a parameter named password, and UserCode
     * takes the place of the UserId used elsewhere.
     */
    @Multipart
    @POST("eTMSNewAPI/TMSFileUpload")
    fun TMSFileUpload(
        @Part File: MultipartBody.Part,
        @Part("CompanyId") password: RequestBody,
        @Part("UserCode") UserCode: RequestBody
    ): Observable<TmsFileUploadResponse>

    /**
     * Sends only pUserID and reads the reply as LeftMenuModel.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/GetLeftMenu")
    fun getLeftMenu(@Field("pUserID") pUserID: String): Observable<LeftMenuModel>
    /**
     * Takes a department id; the path and reply type spell SubDepartmenntResponse with a double n,
     * which must be kept as written.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/GetSubDepartments")
    fun GetSubDepartments(@Field("pDepartmentID") pDepartmentID: String): Observable<GetSubDepartmenntResponse>

    @FormUrlEncoded
    @POST("eTMSNewAPI/GetDepartmentWiseMasters")
    fun GetDepartmentWiseMasters(@Field("pDepartmentID") pDepartmentID: String): Observable<GetDepartmentWiseMastersResponse>
    /**
     * Keyed by a sub-department id, whereas GetDepartmentWiseMasters above is keyed by a
     * department id.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/GetSubDepartmentWiseMasters")
    fun GetSubDepartmentWiseMasters(@Field("pSubDepartmentID") pSubDepartmentID: String): Observable<GetSubDepartmentWiseMastersResponse>

    /**
     * The body is typed Any, so the compiler accepts any object and only the configured converter
     * decides whether it can be serialised. The Content-Type header declared here becomes the
     * media type Retrofit gives the body.
     */
    @POST("AppReview/AppRating")
    @Headers("Content-Type: application/json")
    fun submitRateUs(@Body body: Any): Observable<RateUsModel>

    /**
     * Sends four named text parts and then an optional file. A null File drops that part, so the
     * request can go out with text only.
     */
    @Multipart
    @POST("EssService/UploadFile")
    fun uploadFile(@Part("UserId") username: RequestBody,
                   @Part("CompanyId") password: RequestBody,
                   @Part("Type") Type: RequestBody,
                   @Part("Description") Description: RequestBody,
                   @Part File: MultipartBody.Part?): Observable<BaseModels>

    /**
     * Sends a FileName field taken from a parameter named username. The reply comes through the
     * converter as DownloadAttachmentResponse, not as a raw ResponseBody stream.
     */
    @FormUrlEncoded
    @POST("eTMSNewAPI/DownloadAttachment")
    fun downloadAttachment(
        @Field("FileName") username: String
    ): Observable<DownloadAttachmentResponse>
}
