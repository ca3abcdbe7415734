/*
 * Builds and runs one backend call per instance. A constructor fixes a service name, a listener
 * for the outcome, and either a string map of parameters or a single value sent as is. execute()
 * gets a ServiceInterface from ApiClient, and doRequest matches the name against a long chain of
 * exact string tests. The matching branch reads its keys from the map and calls the matching
 * ServiceInterface method, which yields an RxJava Observable. For check-in and upload names, the
 * text values and a photo file are first wrapped as multipart bodies. The stream is subscribed on
 * the io scheduler and delivered on the Android main thread, ending in onSuccess with the response
 * object or onFail with a message.
 */
package com.app.eretail.Webservices

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * One instance serves one request. The fields are set only by the constructors and read only by
 * doRequest, so the constructor used must supply what the chosen name's branch reads: the map for
 * most names, jsonValue for "appRating", and neither for the few names whose call takes no
 * arguments.
 */
class ServiceRequests {


    /**
     * Selects the doRequest branch by exact, case-sensitive equality. A value that matches no
     * branch reaches the final !! with no stream and throws NullPointerException.
     */
    private var serviceName: String? = ""

    /**
     * Null until execute() assigns it; doRequest relies on execute having run first.
     */
    private var serviceInterface: ServiceInterface? = null
    /**
     * Receives exactly one onSuccess or onFail per stream that completes or fails.
     */
    private var serviceResponseInterface: ServiceCallback? = null
    /**
     * Set only by the third constructor; any branch that reads it after another constructor throws
     * NullPointerException at stringHashMap!!.
     */
    private var stringHashMap: HashMap<String, String>? = null
    /**
     * Set only by the second constructor and read only by the "appRating" branch.
     */
    private var jsonValue: Any? = null



    /**
     * Enough only for names whose branch reads neither the map nor jsonValue, such as
     * "ServerDateTime", "GetDepartments" and "GetMasters".
     */
    constructor(observable: Observable, serviceName: String) {
        // The Observable passed in must also implement ServiceCallback. Otherwise the cast throws
        // ClassCastException here, before any request exists.
        this.serviceResponseInterface = (observable as ServiceCallback?)!!
        this.serviceName = serviceName
    }

    /**
     * jsonValue goes to submitRateUs untouched; only the "appRating" branch uses it.
     */
    constructor(observable: Observable, serviceName: String, jsonValue: Any) {
        this.serviceResponseInterface = (observable as ServiceCallback?)!!
        this.serviceName = serviceName
        this.jsonValue = jsonValue
    }

    /**
     * Each branch reads its own keys by exact spelling. A key that is absent yields null from get,
     * and null.toString() in Kotlin is the text "null". That text is then sent as the value.
     */
    constructor(observable: Observable, stringHashMap: HashMap<String, String>, serviceName: String) {
        this.serviceResponseInterface = (observable as ServiceCallback?)!!
        this.serviceName = serviceName
        this.stringHashMap = stringHashMap
    }

    /**
     * A new ServiceInterface is created on every call, and each call sends a new request. Calling
     * execute twice therefore produces two requests and two callbacks. It throws
     * NullPointerException if ApiClient.client is null.
     */
    fun execute() {
        // Must come before doRequest, which dereferences serviceInterface with !! in every branch.
        serviceInterface = ApiClient.client!!.create(ServiceInterface::class.java)
        doRequest()
    }

    /**
     * Only the first equal name is used. Names are case-sensitive: "holiday" and "getSalarySlip"
     * start lower case while most others do not. For an unknown name no branch runs, and the !! on
     * the stream throws out of execute with no callback.
     */
    private fun doRequest() {

        // Star-projected because the branches return streams of differing element types, and the
        // subscriber treats every element as Any.
        var servicesObservable: io.reactivex.Observable<*> ? = null

        // The only branch fed by jsonValue; calling it on an instance built with a map throws at
        // jsonValue!!.
        if (serviceName == "appRating") {
            servicesObservable = serviceInterface!!.submitRateUs(jsonValue!!)
        }
        else  if (serviceName == "GetCompanies") {
            // "GetCompanies" calls getLogin with only UserId, while "UserLogin" below calls
            // getLoginDetail with UserId, Password and CompanyId.
            servicesObservable = serviceInterface!!.getLogin(stringHashMap!!.get("UserId").toString())
        } else if (serviceName == "UserLogin") {
            // Example: for a map holding UserId "E1" and Password "x" but no CompanyId, the third
            // argument becomes the text "null", not an empty string.
            servicesObservable = serviceInterface!!.getLoginDetail(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("Password").toString(),stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "ForgetPassword") {
            servicesObservable = serviceInterface!!.sendOTP(stringHashMap!!.get("UserId").toString())
        } else if (serviceName == "ChangePassword") {
            servicesObservable = serviceInterface!!.changePassword(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("Password").toString(),stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "OtpVerification") {
            servicesObservable = serviceInterface!!.verifyOTP(stringHashMap!!.get("UserId").toString(),stringHashMap!!.get("Otp").toString())
        } else if (serviceName == "LeaveTracker") {
            // Status, FromDate and ToDate pass through as strings exactly as the caller formatted
            // them; no parsing or validation happens here.
            servicesObservable = serviceInterface!!.leaveTracker(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("FromDate").toString(),stringHashMap!!.get("ToDate").toString())
        }
        else if (serviceName == "MissedPunchRequest") {
            // This and the next two names read the same four keys (UserId, CompanyId, Status,
            // TypeId) but call three different methods.
            servicesObservable = serviceInterface!!.MissedPunchRequest(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("TypeId").toString())
        }
        else if (serviceName == "MissedPunchRequest|1") {
            // The "|1" suffix is part of the name string itself, so the caller must pass
            // "MissedPunchRequest|1" literally.
            servicesObservable = serviceInterface!!.MissedPunchRequestTracker(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("TypeId").toString())
        }
        else if (serviceName == "MissedPunchRequest|2") {
            // This uses the four-argument LoanAndAdvanceTracker with TypeId. The
            // "LoanAndAdvanceTracker" name further down uses the five-argument form with FromDate
            // and ToDate instead.
            servicesObservable = serviceInterface!!.LoanAndAdvanceTracker(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("TypeId").toString())
        }
        else if (serviceName == "AttendenceRequest") {
            servicesObservable = serviceInterface!!.AttendenceRequest(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("TypeId").toString())
        }
        else if (serviceName == "OutDutyRequest") {
            servicesObservable = serviceInterface!!.OutDutyRequest(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("TypeId").toString())
        }
        else if (serviceName == "LeaveBalanceInfo") {
            servicesObservable = serviceInterface!!.leaveBalanceInfo(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "SaveLeave") {
            // Ten keys, all sent as text, including numeric-looking ones such as Days and
            // LeaveTypeId.
            servicesObservable = serviceInterface!!.saveLeave(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Period").toString(),stringHashMap!!.get("FromDate").toString(),stringHashMap!!.get("ToDate").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("LeaveId").toString(),stringHashMap!!.get("LeaveRid").toString(),stringHashMap!!.get("LeaveTypeId").toString(),stringHashMap!!.get("Days").toString())
        } else if (serviceName == "DeleteLeave") {
            // Needs only LeaveId; any other map entries are ignored.
            servicesObservable = serviceInterface!!.deleteLeave(stringHashMap!!.get("LeaveId").toString())
        }  else if (serviceName == "CancelLeave") {
            servicesObservable = serviceInterface!!.CancelLeave(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("LeaveId").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Date").toString())
        }  else if (serviceName == "CancelOutDuty") {
            servicesObservable = serviceInterface!!.CancelOutDuty(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Id").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Date").toString())
        } else if (serviceName == "MissedPunchTracker") {
            servicesObservable = serviceInterface!!.MissedPunchTracker(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("FromDate").toString(),stringHashMap!!.get("ToDate").toString())
        } else if (serviceName == "SaveOutDuty") {
            // The name "SaveOutDuty" maps to ApplyOutDuty, so the name string and the method name
            // do not match. It reads twelve keys, including TimeIn, TimeOut and CityOrigin.
            servicesObservable = serviceInterface!!.ApplyOutDuty(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("FromDate").toString(),stringHashMap!!.get("ToDate").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Id").toString(),stringHashMap!!.get("FromPlace").toString(),stringHashMap!!.get("ToPlace").toString(),stringHashMap!!.get("TimeIn").toString(),stringHashMap!!.get("TimeOut").toString(),stringHashMap!!.get("CityOrigin").toString(),stringHashMap!!.get("Days").toString())
        }else if (serviceName == "OutDutyTrackers") {
            servicesObservable = serviceInterface!!.OutdutyTracker(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("FromDate").toString(),stringHashMap!!.get("ToDate").toString())
        }else if (serviceName == "DashBoard") {
            servicesObservable = serviceInterface!!.DashBoard(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "EmployeeProfile") {
            servicesObservable = serviceInterface!!.GetUserProfile(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "DashBoardLBalance") {
            servicesObservable = serviceInterface!!.GetDashBoardLBalance(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "AdvanceExpenseTracker") {
            servicesObservable = serviceInterface!!.AdvanceExpenseTracker(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("FromDate").toString(),stringHashMap!!.get("ToDate").toString())
        } else if (serviceName == "MissedPunchLoad") {
            servicesObservable = serviceInterface!!.MissedPunchLoad(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "DeleteAdvanceExpense") {
            servicesObservable = serviceInterface!!.DeleteAdvanceExpense(stringHashMap!!.get("Id").toString())
        } else if (serviceName == "AdvanceExpenseApply") {
            servicesObservable = serviceInterface!!.ApplyAdvance(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Id").toString(),stringHashMap!!.get("PresentLocation").toString(),stringHashMap!!.get("VisitPlace").toString(),stringHashMap!!.get("Amount").toString())
        } else if (serviceName == "AdvanceExpenseApprovalSave") {
            servicesObservable = serviceInterface!!.AdvanceExpenseApprovalSave(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Id").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("ApprAmount").toString())
        } else if (serviceName == "holiday") {
            servicesObservable = serviceInterface!!.holiday(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "LoanAndAdvanceTracker") {
            // The five-argument form, filtered by FromDate and ToDate rather than TypeId.
            servicesObservable = serviceInterface!!.LoanAndAdvanceTracker(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("FromDate").toString(),stringHashMap!!.get("ToDate").toString())
        } else if (serviceName == "LoanAndAdvanceType") {
            servicesObservable = serviceInterface!!.LoanAndAdvanceType(stringHashMap!!.get("CompanyId").toString())
        } else if (serviceName == "LoanAdvanceApply") {
            servicesObservable = serviceInterface!!.LoanAdvanceApply(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Id").toString(),stringHashMap!!.get("LoanTypeId").toString(),stringHashMap!!.get("Date").toString(),stringHashMap!!.get("Month").toString(),stringHashMap!!.get("EMI").toString(),stringHashMap!!.get("Purpose").toString(),stringHashMap!!.get("EMIAmount").toString(),stringHashMap!!.get("Amount").toString())
        } else if (serviceName == "DeleteLoanAdvance") {
            servicesObservable = serviceInterface!!.DeleteLoanAdvance(stringHashMap!!.get("Id").toString())
        } else if (serviceName == "MissedPunchSave") {
            servicesObservable = serviceInterface!!.MissedPunchSave(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("InTime").toString(),stringHashMap!!.get("OutTime").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Id").toString(),stringHashMap!!.get("Punched").toString(),stringHashMap!!.get("Date").toString(),stringHashMap!!.get("Type").toString())
        } else if (serviceName == "DeleteMissedPunch") {
            servicesObservable = serviceInterface!!.DeleteMissedPunch(stringHashMap!!.get("Id").toString())
        } else if (serviceName == "DeleteOutduty") {
            servicesObservable = serviceInterface!!.DeleteOutduty(stringHashMap!!.get("Id").toString())
        } else if (serviceName == "LeaveApprovalSave") {
            // Reads "Leaveid" with a lower-case i, unlike the "LeaveId" read by SaveLeave,
            // DeleteLeave and CancelLeave. HashMap keys are case-sensitive, so a caller putting
            // "LeaveId" here sends "null".
            servicesObservable = serviceInterface!!.LeaveApprovalSave(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Leaveid").toString(),stringHashMap!!.get("ProcessId").toString())
        }
        else if (serviceName == "MissedPunchApprovalSave") {
            servicesObservable = serviceInterface!!.MissedPunchApprovalSave(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Id").toString())
        }
        else if (serviceName == "OutDutyApprovalSave") {
            // Reads the same "Leaveid" and "ProcessId" keys as LeaveApprovalSave, while
            // MissedPunchApprovalSave above reads "Id".
            servicesObservable = serviceInterface!!.OutDutyApprovalSave(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Leaveid").toString(),stringHashMap!!.get("ProcessId").toString())
        }
        else if (serviceName == "LoanAdvanceApprovalSave") {
            // The approved amount key is "ApproveAmount" here, whereas AdvanceExpenseApprovalSave
            // reads "ApprAmount".
            servicesObservable = serviceInterface!!.LoanAdvanceApprovalSave(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Remark").toString(),stringHashMap!!.get("Id").toString(),stringHashMap!!.get("Status").toString(),stringHashMap!!.get("Month").toString(),stringHashMap!!.get("EMI").toString(),stringHashMap!!.get("ApproveAmount").toString(),stringHashMap!!.get("EMIAmount").toString())
        }
        else if (serviceName == "getSalarySlip") {
            servicesObservable = serviceInterface!!.getSalarySlip(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString())
        }
        else if (serviceName == "MonthSelection") {
            servicesObservable = serviceInterface!!.MonthSelection(stringHashMap!!.get("CompanyId").toString())
        }
        else if (serviceName == "UserAttendanceChart") {
            servicesObservable = serviceInterface!!.UserAttendanceChart(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Month").toString())
        }
        else if (serviceName == "ESSLiveAttendance") {
            servicesObservable = serviceInterface!!.ESSLiveAttendance(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString())
        }
        else if (serviceName == "GetCheckInout") {
            servicesObservable = serviceInterface!!.getCheckInOut(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("CompanyId").toString(),stringHashMap!!.get("Status").toString())
        }
        else if (serviceName == "CheckInout") {

            // Each text value becomes its own RequestBody with media type multipart/form-data, so
            // it can be passed as a separate part alongside the optional photo.
            val UserId = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("UserId").toString())
            val CompanyId = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("CompanyId").toString())
            val Status = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("Status").toString())
            val Date = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("Date").toString())
            val Time = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("Time").toString())
            val Location = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("Location").toString())
            val Longitude = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("Longitude").toString())
            val Latitude = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("Latitude").toString())
            val ImiNo = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("ImiNo").toString())
            val Remarks = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("Remarks").toString())


            // Only an empty string counts as "no photo". A missing Photo key becomes "null", which
            // is not empty, so it falls to the else branch and is treated as a file path.
            if (stringHashMap!!.get("Photo").toString().equals("")) {

                // Without a photo, the call goes to the separate method Checout, which takes the
                // ten text parts and no file part.
                servicesObservable = serviceInterface!!.Checout(
                    UserId,
                    CompanyId,
                    Status,
                    Date,
                    Time,
                    Location,
                    Longitude,
                    Latitude,
                    ImiNo,
                    Remarks
                )
            } else {
                // The path is only wrapped here; the file is not opened or checked at this point,
                // and OkHttp reads it when the body is written.
                val photoPathStr = stringHashMap!!.get("Photo").toString()
                val photoFile = File(photoPathStr)
                val imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile)
                // The form field is named "Photo", and the filename is the last path segment:
                // "/storage/img/p1.jpg" is sent with filename "p1.jpg".
                val fileBody = MultipartBody.Part.createFormData("Photo", photoFile.name, imageBody)

                // With a photo, CheckInout receives the same ten text parts plus the file part
                // last.
                servicesObservable = serviceInterface!!.CheckInout(
                    UserId,
                    CompanyId,
                    Status,
                    Date,
                    Time,
                    Location,
                    Longitude,
                    Latitude,
                    ImiNo,
                    Remarks,
                    fileBody
                )
            }

        }
        else if (serviceName == "ServerDateTime") {
            // Takes no parameters, so an instance from the first constructor is enough.
            servicesObservable = serviceInterface!!.serverDateTime()
        }
        else if (serviceName == "UploadFile") {
            // file_type is the same multipart/form-data media type that the other parts build
            // inline; only Type uses the variable.
            val file_type = MediaType.parse("multipart/form-data")
            val UserId = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("UserId").toString())
            val CompanyId = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("CompanyId").toString())
            val Type = RequestBody.create(file_type, stringHashMap!!.get("Type").toString())
            val Description = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("Description").toString())
            // Unlike CheckInout, both outcomes here call the same uploadFile method, so a Photo
            // part is always present.
            if (stringHashMap!!.get("Photo").toString().equals("")) {
                val fileBody =
                    MultipartBody.Part.createFormData("Photo", "", RequestBody.create(MediaType.parse("multipart/form-data"), ""))

                servicesObservable = serviceInterface!!.uploadFile(
                    UserId,
                    CompanyId,
                    Type,
                    Description,
                    fileBody
                )
            } else {
                // Same path-to-part steps as the CheckInout photo branch, with the same "Photo"
                // field name and filename rule.
                val photoPathStr = stringHashMap!!.get("Photo").toString()
                val photoFile = File(photoPathStr)
                val imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile)
                val fileBody = MultipartBody.Part.createFormData("Photo", photoFile.name, imageBody)

                servicesObservable = serviceInterface!!.uploadFile(
                    UserId,
                    CompanyId,
                    Type,
                    Description,
                    fileBody
                )
            }


        }
        else if (serviceName == "VersionDetails") {
            servicesObservable = serviceInterface!!.VersionDetails(stringHashMap!!.get("AppType").toString() ,stringHashMap!!.get("Version").toString())
        }
        else if (serviceName == "GetLeftMenu") {
            servicesObservable = serviceInterface!!.getLeftMenu(stringHashMap!!.get("UserId").toString())
        }
        else if (serviceName == "GetTickets") {
            // Ticket keys carry a "p" prefix, but this branch still reads "UserId".
            // ChangeTicketStatus and the meeting calls read "pUserID" instead.
            servicesObservable = serviceInterface!!.GetTickets(stringHashMap!!.get("UserId").toString() ,stringHashMap!!.get("pStatusID").toString(),stringHashMap!!.get("pMultiStatusID").toString(),stringHashMap!!.get("pMultiPriorityID").toString(),stringHashMap!!.get("pMore").toString(),stringHashMap!!.get("pFromDate").toString(),stringHashMap!!.get("pToDate").toString())
        }
        else if (serviceName == "pEmpname") {
            // Both the name and the single key it reads are "pEmpname".
            servicesObservable = serviceInterface!!.GetEmpname(stringHashMap!!.get("pEmpname").toString())
        }
        else if (serviceName == "GetDepartments") {
            // Takes no parameters, like GetMasters below.
            servicesObservable = serviceInterface!!.GetDepartments()
        }

        else if (serviceName == "GetMasters") {
            servicesObservable = serviceInterface!!.GetMasters()
        }

        else if (serviceName == "GetDepartmentWiseMasters") {
            // Department-scoped lookups read "pDepartmentID". The sub-department variant below
            // reads "pSubDepartmentID" instead.
            servicesObservable = serviceInterface!!.GetDepartmentWiseMasters(stringHashMap!!.get("pDepartmentID").toString())
        }

        else if (serviceName == "GetSubDepartmentWiseMasters") {
            servicesObservable = serviceInterface!!.GetSubDepartmentWiseMasters(stringHashMap!!.get("pSubDepartmentID").toString())
        }

        else if (serviceName == "GetTicket") {
            // Reads "pTicketID". ChangeTicketStatus, AcceptRejectMeeting and CloseMeeting read
            // "pTktid", while ReplyTicket and EditTicket read "pTktID".
            servicesObservable = serviceInterface!!.GetTicket(stringHashMap!!.get("pTicketID").toString())
        }

        else if (serviceName == "ChangeTicketStatus") {
            servicesObservable = serviceInterface!!.ChangeTicketStatus(stringHashMap!!.get("pUserID").toString() ,stringHashMap!!.get("pTktid").toString(),stringHashMap!!.get("pStatusID").toString(),stringHashMap!!.get("pMessage").toString())
        }

        else if (serviceName == "AcceptRejectMeeting") {
            servicesObservable = serviceInterface!!.AcceptRejectMeeting(stringHashMap!!.get("pAccReject").toString() ,stringHashMap!!.get("pRemarks").toString(),stringHashMap!!.get("pUserID").toString(),stringHashMap!!.get("pTktid").toString())
        }

        else if (serviceName == "CloseMeeting") {
            servicesObservable = serviceInterface!!.CloseMeeting(stringHashMap!!.get("pUserID").toString() ,stringHashMap!!.get("pTktid").toString())
        }

        else if (serviceName == "DownloadAttachment") {
            // FileName is passed as text; whatever the stream emits reaches onSuccess unchanged.
            servicesObservable = serviceInterface!!.downloadAttachment(stringHashMap!!.get("FileName").toString())
        }

        else if (serviceName == "GetSubDepartments") {
            servicesObservable = serviceInterface!!.GetSubDepartments(stringHashMap!!.get("pDepartmentID").toString())
        }

        else if (serviceName == "TMSFileUpload") {
            // There is no empty check for Photo here. Whatever value is present, including "null",
            // is turned into a File and sent as the "Photo" part.
            val CompanyId = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("CompanyId").toString())
            val UserCode = RequestBody.create(MediaType.parse("multipart/form-data"), stringHashMap!!.get("UserCode").toString())
            val photoPathStr = stringHashMap!!.get("Photo").toString()
            val photoFile = File(photoPathStr)
            val imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), photoFile)
            val fileBody = MultipartBody.Part.createFormData("Photo", photoFile.name, imageBody)

            // The file part comes first and the text parts after it, which is the reverse of the
            // CheckInout and uploadFile argument order.
            servicesObservable = serviceInterface!!.TMSFileUpload(
                fileBody,
                CompanyId,
                UserCode)



        }

        else if (serviceName == "CreateTicket") {
            // pFile1 to pFile6 are read as plain strings and passed as text, not as file parts.
            // Each missing key among the many read here becomes "null".
            servicesObservable = serviceInterface!!.CreateTicket(stringHashMap!!.get("pType").toString(),stringHashMap!!.get("pDepartmentID").toString(),stringHashMap!!.get("pSpecificPerson").toString(),stringHashMap!!.get("pAssignedtoID").toString(),stringHashMap!!.get("pPriorityID").toString(),stringHashMap!!.get("pDueDate").toString(),stringHashMap!!.get("pIsMeeting").toString(),stringHashMap!!.get("pMeetingDate").toString(),stringHashMap!!.get("pMeetingTime").toString(),stringHashMap!!.get("pSubject").toString(),stringHashMap!!.get("pShareTo").toString(),stringHashMap!!.get("pReply").toString(),stringHashMap!!.get("pFile1").toString(),stringHashMap!!.get("pFile2").toString(),stringHashMap!!.get("pFile3").toString(),stringHashMap!!.get("pFile4").toString(),stringHashMap!!.get("pFile5").toString(),stringHashMap!!.get("pFile6").toString(),stringHashMap!!.get("pUID").toString(),stringHashMap!!.get("pIsRepeat").toString(),stringHashMap!!.get("pRepeatType").toString(),stringHashMap!!.get("pRepeatDate").toString(),stringHashMap!!.get("pVisibleH").toString(),stringHashMap!!.get("pSubDepartmentID").toString())
        }

        else if (serviceName == "ReplyTicket") {
            // Same keys as CreateTicket plus a leading pTktID, without pIsRepeat, pRepeatType,
            // pRepeatDate and pVisibleH.
            servicesObservable = serviceInterface!!.ReplyTicket(stringHashMap!!.get("pTktID").toString(), stringHashMap!!.get("pType").toString(),stringHashMap!!.get("pDepartmentID").toString(),stringHashMap!!.get("pSpecificPerson").toString(),stringHashMap!!.get("pAssignedtoID").toString(),stringHashMap!!.get("pPriorityID").toString(),stringHashMap!!.get("pDueDate").toString(),stringHashMap!!.get("pIsMeeting").toString(),stringHashMap!!.get("pMeetingDate").toString(),stringHashMap!!.get("pMeetingTime").toString(),stringHashMap!!.get("pSubject").toString(),stringHashMap!!.get("pShareTo").toString(),stringHashMap!!.get("pReply").toString(),stringHashMap!!.get("pFile1").toString(),stringHashMap!!.get("pFile2").toString(),stringHashMap!!.get("pFile3").toString(),stringHashMap!!.get("pFile4").toString(),stringHashMap!!.get("pFile5").toString(),stringHashMap!!.get("pFile6").toString(),stringHashMap!!.get("pUID").toString(),stringHashMap!!.get("pSubDepartmentID").toString())
        }

        else if (serviceName == "EditTicket") {
            // Reads only five keys; any other ticket fields in the map are not sent.
            servicesObservable = serviceInterface!!.EditTicket(stringHashMap!!.get("pType").toString() ,stringHashMap!!.get("pAssignedtoID").toString(),stringHashMap!!.get("pPriorityID").toString(),stringHashMap!!.get("pTktID").toString(),stringHashMap!!.get("pUID").toString())
        }

        // subscribeOn runs the request on the io scheduler, and observeOn moves both callbacks to
        // the Android main thread. map(doRequest) here names the Function property declared below,
        // not this method, since a method reference would need ::.
        servicesObservable!!.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(doRequest).subscribe(object : Consumer<Any> {
            @Throws(Exception::class)
            override fun accept(`object`: Any) {
                // Runs on the main thread, once for each item the stream emits.
                handleResults(`object`)
            }
        }, object : Consumer<Throwable> {
            @Throws(Exception::class)
            override fun accept(throwable: Throwable) {
                // Any error the stream signals ends here on the main thread, and onSuccess is not
                // called for it.
                handleError(throwable)
            }
        })
    }

    // Passes each response on to the subscriber unchanged
    private val doRequest = io.reactivex.functions.Function<Any, Any> { result -> result }

    /**
     * The response is passed as Any. Its real type depends on which ServiceInterface method the
     * branch called.
     */
    private fun handleResults(`object`: Any) {
        serviceResponseInterface!!.onSuccess(`object`)
    }

    /**
     * Runs on the main thread because of observeOn in doRequest.
     */
    private fun handleError(throwable: Throwable) {
        // onFail receives only the message text. A throwable whose message is null is passed on as
        // its toString() text instead.
        serviceResponseInterface!!.onFail(throwable.message ?: throwable.toString())
    }

    /**
     * serviceInterface shows as null before execute(), and jsonValue is not included in the text.
     */
    override fun toString(): String {
        return "ServiceRequests(serviceName='$serviceName', serviceInterface=$serviceInterface, serviceResponseInterface=$serviceResponseInterface, stringHashMap=$stringHashMap)"
    }

}
