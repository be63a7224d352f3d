/*
 * Connects review jobs to the VproofApi SOAP service through static methods. The static
 * initializer reads WSDL locations from preferences and builds two clients: one for launching
 * proof sessions, and an internal one for the approval-status calls. CreateProofSession turns a
 * participant, assets and approval states into request objects, calls createFileProofSession and
 * returns the session URL and id. The two status methods convert a platform ProofFile and push an
 * approval value. The string and number settings are read once, at class load. Failed service
 * result codes surface as BaseTeamsException.
 */
package com.weldero.creativereview.viki;

import com.artesia.common.exception.BaseTeamsException;
import com.artesia.common.prefs.Preferences;
import com.artesia.creativereview.CreativeReviewLaunchObject;
import com.artesia.creativereview.Reviewer;
import com.artesia.entity.TeamsIdentifier;
import com.artesia.reviewjob.ReviewJobAssetApprovalState;
import com.artesia.reviewjob.ReviewJobParticipant;
import com.artesia.security.SecuritySession;
import com.artesia.user.UserIdentifier;
import com.vikisolutions.IVproofApi;
import com.vikisolutions.VproofApi;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Holder;

import org.apache.commons.lang.StringUtils;
import org.datacontract.schemas._2004._07.viki_vbase_services.ApprovalState;
import org.datacontract.schemas._2004._07.viki_vbase_services.ApprovalStateDefinition;
import org.datacontract.schemas._2004._07.viki_vbase_services.ArrayOfApprovalStateDefinition;
import org.datacontract.schemas._2004._07.viki_vbase_services.ArrayOfProofFile;
import org.datacontract.schemas._2004._07.viki_vbase_services.CreateFileProofSessionOutput;
import org.datacontract.schemas._2004._07.viki_vbase_services.ObjectFactory;
import org.datacontract.schemas._2004._07.viki_vbase_services.ProductInfo;
import org.datacontract.schemas._2004._07.viki_vbase_services.ProofFile;
import org.datacontract.schemas._2004._07.viki_vbase_services.Task;
import org.datacontract.schemas._2004._07.viki_vbase_services.UserInformation;
import org.datacontract.schemas._2004._07.viki_vbase_services.UserTimeZone;
import org.datacontract.schemas._2004._07.viki_vbase_services.VproofApiResult;
import org.datacontract.schemas._2004._07.viki_vbase_services.VproofApiResultCode;
import org.datacontract.schemas._2004._07.viki_vbase_services.VproofApplicationInfo;
import org.datacontract.schemas._2004._07.viki_vbase_services.VproofSessionInfo;

public class VikiServiceImpl {

	/**
	 * Keys are normalized content manager ids (dots replaced by underscores, as AssetObject stores
	 * them) and values are data-store names; getProofFileList rejects any asset whose id has no
	 * entry.
	 */
	private static Map<String, Object> CONTENT_MANAGER_ID_DATA_STORE_MAP = Preferences.getAllPreferences("CREATIVEREVIEW", "VIKI_CONTENTMANAGER_DATASTORE_MAP");
	private static String WSDL_LOCATION = Preferences.getPreference("CREATIVEREVIEW", "VIKI", "VIKI_SERVER_WSDL");
	/**
	 * Uses the public WSDL preference as the default when the internal one is not configured.
	 */
	private static String INTERNAL_WSDL_LOCATION = Preferences.getPreference("CREATIVEREVIEW", "VIKI", "INTERNAL_VIKI_SERVER_WSDL", Preferences.getPreference("CREATIVEREVIEW", "VIKI", "VIKI_SERVER_WSDL"));
	private static String CALLBACK_URL =  Preferences.getPreference("CREATIVEREVIEW", "VIKI", "VIKI_CALLBACK_URL"); 
	private static int VIEW_ONLY_ROLE_ID = Preferences.getIntPreference("CREATIVEREVIEW", "VIKI", "VIEW_ONLY_ROLE_ID", 10);
	/**
	 * Used only when VIKI_CALLBACK_URL is unset or empty.
	 */
	private static String CALLBACK_WEB_SERVICES_URL = Preferences.getPreference("WEB_APPLICATIONS", "CONFIG", "WEB_APPS_BASE_URL") + "/artesia-ux-ws/services/CreativeReviewCallbackService";
	/**
	 * The preference is split on commas into id strings, so "2,5" gives ["2","5"]; ids are
	 * compared as Integer.toString values, so spaces around them would stop a match, and the
	 * default "" yields [""], which matches no id.
	 */
	private static List<String> APPROVAL_STATES_REQUIRE_COMMENT = Arrays.asList(Preferences.getPreference("CREATIVEREVIEW", "VIKI", "APPROVAL_STATES_REQUIRE_COMMENT", "").split(","));
	private static VproofApi vproofService = null;
	private static VproofApi internalVproofService = null;


	static{
		// If WSDL_LOCATION is malformed, the exception is only printed, and both URLs stay null
		// because the internal one is never assigned; construction of both clients still goes
		// ahead.
		URL wsdlLocation = null;
		URL internalWsdlLocation = null;
		try {
			wsdlLocation = new URL(WSDL_LOCATION);
			// A blank internal location makes both clients use the same endpoint.
			if(!StringUtils.isBlank(INTERNAL_WSDL_LOCATION)){
				internalWsdlLocation = new URL(INTERNAL_WSDL_LOCATION);
			}else{
				internalWsdlLocation = wsdlLocation;
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		vproofService = new VproofApi(wsdlLocation);
		internalVproofService  = new VproofApi(internalWsdlLocation);
	}

	/**
	 * Uses the no-argument VproofApi constructor, so it goes to the client's built-in WSDL
	 * location rather than the configured one, and only prints the returned values.
	 */
	private static void GetServerInfo() {
		System.out.println("\nCalling VproofApi.getServerInfo");
		Holder<VproofApiResultCode> getServerInfoResult = new Holder<>();
		Holder<String> version = new Holder<>();
		Holder<XMLGregorianCalendar> systemStartTime = new Holder<>();
		Holder<XMLGregorianCalendar> systemTime = new Holder<>();
		VproofApi service = new VproofApi();
		IVproofApi port = service.getBasicHttpBindingIVproofApi();
		port.getServerInfo(getServerInfoResult, version, systemStartTime, systemTime);	
		System.out.println("getServerInfoResult: " + getServerInfoResult.value);
		System.out.println("version: " + version.value);	
		System.out.println("systemStartTime: " + systemStartTime.value);
		System.out.println("systemTime: " + systemTime.value);
	}

	/*
	 * This function populate the user info
	 */
	private static UserInformation getUserInformation(ObjectFactory factory, UserIdentifier userId, String firstName, String lastName){
		// The time zone sent is the server JVM's default, not one belonging to the user.
		UserInformation userInformation = factory.createUserInformation();
		userInformation.setUserUniqueIdentifier(factory.createUserInformationUserUniqueIdentifier(userId.getTeamsId()));
		userInformation.setFirstName(factory.createUserInformationFirstName(firstName));
		userInformation.setLastName(factory.createUserInformationLastName(lastName));
		UserTimeZone timeZone = factory.createUserTimeZone();

		TimeZone currentTimeZone = TimeZone.getDefault();
		Date date = new Date();

		//get Time Zone info
		DateFormat dateFormat=new SimpleDateFormat("Z");
		String timeOffsetString = dateFormat.format(date); //e.g. -0400
		// The hours take the sign from the first three characters: "-0400" gives "-04", which is
		// -4, and "+0530" gives 5. The offset is taken at the current date, so daylight saving is
		// included.
		int offsetHours = Integer.parseInt(timeOffsetString.substring(0,3));
		// The minutes carry the same sign: "-0530" becomes "-30", which is -30, so hours and
		// minutes together describe the offset.
		int offsetMinutes = Integer.parseInt(timeOffsetString.substring(0,1) +timeOffsetString.substring(3));

		// getDisplayName returns the long display name in the default locale, not the zone id.
		timeZone.setTimeZoneStandardName(factory.createUserTimeZoneTimeZoneStandardName(currentTimeZone.getDisplayName()));
		timeZone.setOffsetHours(offsetHours);
		timeZone.setOffsetMinutes(offsetMinutes);

		userInformation.setTimeZone(factory.createUserInformationTimeZone(timeZone));

		return userInformation;
	}
	
	/**
	 * Copies the fields one by one into the web-service type, so that the status calls name the
	 * same file (data store, external id, revision, path) that the session was created with.
	 */
	private static ProofFile convertProofFileType( ObjectFactory factory, com.artesia.creativereview.ProofFile proofFile) {
		ProofFile ret = factory.createProofFile();
		ret.setDataStoreName(factory.createProofFileDataStoreName(proofFile.getDataStoreName()));
		ret.setDescription(factory.createProofFileDescription(proofFile.getDescription()));
		ret.setDocumentTitle(factory.createProofFileDocumentTitle(proofFile.getDocumentTitle()));
		ret.setDocumentType2(factory.createProofFileDocumentType2(proofFile.getDocumentType2()));
		ret.setExternalId(factory.createProofFileExternalId(proofFile.getExternalId()));
		ret.setPathFilename(factory.createProofFilePathFilename(proofFile.getPathFilename()));
		ret.setRevision(proofFile.getRevision());
		return ret;
	}
	/*
	 * This function gets the list of assets for proof session
	 */
	private static ArrayOfProofFile getProofFileList( ObjectFactory factory, TeamsIdentifier reviewId, AssetObject[] assets) throws BaseTeamsException{
		ArrayOfProofFile proofFileList = factory.createArrayOfProofFile();
		List<String> failedAssetList = new ArrayList<String>();
		// Null entries are skipped, and the map check runs only for a non-null asset, so an empty
		// or all-null array returns an empty list.
		for (int i=0; i < assets.length; i++){
			if (assets[i] != null){
				ProofFile proofFile = factory.createProofFile();
				String contentManagerId = assets[i].getContentManagerId();
				if (CONTENT_MANAGER_ID_DATA_STORE_MAP == null){
					throw new BaseTeamsException("Failed to get the VIKI_CONTENTMANAGER_DATASTORE_MAP settings. ", null);
				}
				String dataStoreName = (String)CONTENT_MANAGER_ID_DATA_STORE_MAP.get(contentManagerId);
				if (dataStoreName != null){
					proofFile.setDataStoreName(factory.createProofFileDataStoreName(dataStoreName));
				}else{
					// Unmapped assets are collected rather than thrown at once, so that the error
					// names all of them.
					failedAssetList.add(assets[i].getName());
					continue;
				}
				proofFile.setDocumentTitle(factory.createProofFileDocumentTitle(assets[i].getName()));
				// The external id is the review id's string form, an underscore and the original
				// asset id.
				String externalId = reviewId + "_" + assets[i].getId();
				proofFile.setExternalId(factory.createProofFileExternalId(externalId));
				proofFile.setRevision(assets[i].getVersion());
				proofFile.setPathFilename(factory.createProofFilePathFilename(assets[i].getContentPath()));
				proofFile.setDescription(factory.createProofFileDescription(assets[i].getMetaDataFieldsAsString()));
				proofFileList.getProofFile().add(proofFile);
			}
		}
		// Names are joined with " , ", so [a,b] gives "a , b"; any unmapped asset aborts the whole
		// list, even when the others are mapped.
		if(failedAssetList.size() > 0) {
			int i = 0;
			StringBuilder names = new StringBuilder();
			for(String name : failedAssetList) {
				names.append(name);
				if(++i < failedAssetList.size()) {
					names.append(" , ");
				}						
			}
			throw new BaseTeamsException("DataStore Error", "Unable to review, since the assets (" + names + ") are stored on a DataStore other than FileSystem.");
				
		}
		return proofFileList;
	}

	/*
	 * This function create the proof session with Viki server
	 */
	public static CreativeReviewLaunchObject CreateProofSession(ReviewJobParticipant user, TeamsIdentifier reviewId, TeamsIdentifier taskId, Integer roleId, AssetObject[] assets, List<ReviewJobAssetApprovalState> approvalStateList, boolean viewOnly, boolean isCompareView, String languageCode, SecuritySession session) throws BaseTeamsException {

		ObjectFactory factory = new ObjectFactory();
		UserInformation userInformation = getUserInformation(factory, user.getUserId(), user.getFirstName(), user.getLastName());
		//approval states
		ArrayOfApprovalStateDefinition approvalStates = factory.createArrayOfApprovalStateDefinition();
		// Every state shows a comment box; a comment is required only when its id is listed in
		// APPROVAL_STATES_REQUIRE_COMMENT, and reasons are never shown or required.
		for (int i = 0; i < approvalStateList.size(); i++ ){
			int stateId = approvalStateList.get(i).getId();
			ApprovalStateDefinition def = factory.createApprovalStateDefinition(); 
			def.setValue(stateId);
			def.setShowComment(true);
			boolean requireComment = APPROVAL_STATES_REQUIRE_COMMENT.contains(Integer.toString(stateId));
			def.setRequireComment(requireComment);
			def.setRequireReason(false);
			def.setShowReason(false);
			approvalStates.getApprovalStateDefinition().add(def);
		}

		System.out.println("\nCalling VproofApi.createProofSession");
		String externalApplicationSessionId = null;
		// Gives "<securitySessionId>_<taskId>", or just the security session id when there is no
		// task.
		if(taskId != null){
			externalApplicationSessionId =  Integer.toString(session.getId()) + "_" + taskId.asString();
		}else{
			externalApplicationSessionId = Integer.toString(session.getId()) ;
		}

		// viewOnly always forces the view-only role; otherwise roleId is used when given, and
		// viewOnly=false with roleId=null still falls back to the view-only role.
		int role = VIEW_ONLY_ROLE_ID;
		if(!viewOnly && roleId != null){ 
			role = roleId;
		}
		VproofApplicationInfo appInfo = factory.createVproofApplicationInfo();
		VproofSessionInfo sessionInfo = factory.createVproofSessionInfo();
		sessionInfo.setVproofApplication(1);
		ProductInfo productInfo = new ProductInfo(); //empty field
		//default view for a compare launch
		if(isCompareView){
			sessionInfo.setDefaultView(3);
		}
		
		// Proof files are built before the remote call, so a data-store error throws without
		// contacting the service.
		ArrayOfProofFile proofFileList = getProofFileList(factory, reviewId,assets);

		String callbackUrl = CALLBACK_URL;

		if(callbackUrl == null || callbackUrl.isEmpty()){
			callbackUrl = CALLBACK_WEB_SERVICES_URL ;
		}

		appInfo.setCallbackUrl(factory.createVproofApplicationInfoCallbackUrl(callbackUrl));
		appInfo.setExternalApplicationSessionId(factory.createSessionInfoExternalApplicationSessionId(externalApplicationSessionId));
		sessionInfo.setLanguageCode(factory.createVproofSessionInfoLanguageCode(languageCode));
		sessionInfo.setApprovalStates(factory.createVproofSessionInfoApprovalStates(approvalStates));
		Task task = null;

		//Holder for the output values from VIKI			
		Holder<VproofApiResult> createFileProofSessionResult = new Holder<>();
		Holder<CreateFileProofSessionOutput> output = new Holder<>();

		// Launching uses the client built from the public WSDL, while the status methods use the
		// internal one.
		IVproofApi port = vproofService.getBasicHttpBindingIVproofApi();
		port.createFileProofSession(appInfo,	sessionInfo, productInfo, userInformation, role, proofFileList, task, 
				createFileProofSessionResult,
				output
				);
		System.out.println("createFileProofSessionResult: " + createFileProofSessionResult.value.getResultCode().toString());	

		// Any non-zero code fails, and the message id is the code appended to a prefix, so code 5
		// gives "message.error.vproofapi.resultcode.5".
		if ( createFileProofSessionResult.value.getResultCode().intValue() != 0){
			String messageId = "message.error.vproofapi.resultcode." + createFileProofSessionResult.value.getResultCode();
			throw new BaseTeamsException(messageId , "Failed to create the review session : " + messageId);
		}

		System.out.println("output " + output.value.getVproofUrl().getValue());	

		// Returns the session URL and the proof session id from the output holder.
		return new CreativeReviewLaunchObject(output.value.getVproofUrl().getValue(), output.value.getProofSessionId().getValue());
	}

	/**
	 * Identifies the reviewer to the service by the user id's getId value, and sends the given
	 * comment with the approval. It returns true or throws, since ret is never changed.
	 */
	public static boolean SetUserApprovalStatus(Reviewer user, TeamsIdentifier reviewId, com.artesia.creativereview.ProofFile proofFile, String comment) throws BaseTeamsException {
		System.out.println("\nCalling VproofApi SetUserApprovalStatus");
		boolean ret = true;

		ObjectFactory factory = new ObjectFactory();
		IVproofApi port = internalVproofService.getBasicHttpBindingIVproofApi();

		String externalAccountId = user.getUserId().getId();
		UserInformation userInformation = getUserInformation(factory, user.getUserId(), user.getFirstName(), user.getLastName());
		ApprovalState vikiApprovalState = factory.createApprovalState();
		// The approval value sent here is fixed, not taken from the arguments.
		vikiApprovalState.setValue(10);
		vikiApprovalState.setComment(factory.createApprovalStateComment(comment));

		ProofFile proofFileSendToViki = convertProofFileType(factory, proofFile);

		VproofApiResultCode resultcode = port.setUserApprovalStatus(externalAccountId, proofFileSendToViki, userInformation, vikiApprovalState);
		// Any code other than SUCCESS becomes a BaseTeamsException that carries the code's value.
		if(resultcode != VproofApiResultCode.SUCCESS) {
			throw new BaseTeamsException("Failed to setUserApprovalStatus with error code " + resultcode.value() , null);
		}
		
		System.out.println("SetUserApprovalStatus result: " + ret);		
		return ret;
	}

	/**
	 * Passes approvalState and comment through unchanged, with a null account id, and returns true
	 * or throws.
	 */
	public static boolean SetDocumentApprovalStatus(com.artesia.creativereview.ProofFile proofFile, int approvalState, String comment) throws BaseTeamsException {
		System.out.println("\nCalling VproofApi.SetDocumentApprovalStatus");
		boolean ret = true;
		ObjectFactory factory = new ObjectFactory();
		IVproofApi port = internalVproofService.getBasicHttpBindingIVproofApi();

		ProofFile proofFileSendToViki = convertProofFileType(factory, proofFile);

		String accountId = null;

		VproofApiResultCode resultcode = port.setDocumentApprovalStatus(accountId, proofFileSendToViki, approvalState, comment);
		if(resultcode != VproofApiResultCode.SUCCESS) {
			throw new BaseTeamsException("Failed to setDocumentApprovalStatus with error code " + resultcode.value() , null);
		}

		System.out.println("SetDocumentApprovalStatus result: " + ret);		
		return ret;
	}

}
