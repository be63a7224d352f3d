// Stand-in for the Vproof server, which can't be had here: a small in-memory implementation of
// the generated IVproofApi, published on this machine at the VIKI_SERVER_WSDL setting's address.
package standin;

import com.artesia.common.prefs.Preferences;
import com.vikisolutions.IVproofApi;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jws.WebService;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Holder;

import org.datacontract.schemas._2004._07.viki_vbase_services.*;

/**
 * Answers IVproofApi calls in memory, logging each to standard output. createFileProofSession
 * copies the approval states and proof files into a Session and, only when a file came in, stores
 * it under a random UUID with ResultCode 0 and a URL of the published address plus /proof/ and
 * that id; with no file, ResultCode is NO_PROOF_FILE and output stays unset. Both approval calls
 * add to approvals only when a stored session holds a file with the same externalId, and otherwise
 * return PROOF_FILE_NOT_FOUND. The address comes from publish, which strips any query from the
 * WSDL setting.
 */
@WebService(endpointInterface = "com.vikisolutions.IVproofApi", serviceName = "VproofApi", portName = "BasicHttpBinding_IVproofApi",
		targetNamespace = "http://vikisolutions.com/", wsdlLocation = "wsdl/VproofApi.wsdl")
public class VproofStandInServer implements IVproofApi {

	/** The ResultCode of a createFileProofSession request that holds no proof file. */
	public static final int NO_PROOF_FILE = 3;

	public record State(int value, boolean showComment, boolean requireComment) {}
	public record File(String dataStore, String title, String externalId, int revision, String path, String description) {}
	public record Session(String callbackUrl, String externalSessionId, int role, String language, int defaultView, List<State> states, List<File> files) {}
	public record Approval(String externalId, String accountId, String user, int value, String comment) {}

	public final Map<String, Session> sessions = new ConcurrentHashMap<>();
	public final List<Approval> approvals = new CopyOnWriteArrayList<>();
	private final XMLGregorianCalendar startTime = now();
	private String address;

	/** Publishes a new server at the address of the VIKI_SERVER_WSDL setting. */
	public static VproofStandInServer publish() {
		String wsdl = Preferences.getPreference("CREATIVEREVIEW", "VIKI", "VIKI_SERVER_WSDL");
		VproofStandInServer server = new VproofStandInServer();
		server.address = wsdl.replaceFirst("\\?.*$", "");
		Endpoint.publish(server.address, server);
		return server;
	}

	public static void main(String[] args) {
		System.out.println("Vproof stand-in listening at " + publish().address);
	}

	private static <T> T value(JAXBElement<T> element) {
		return element == null ? null : element.getValue();
	}

	private static XMLGregorianCalendar now() {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void getServerInfo(Holder<VproofApiResultCode> result, Holder<String> version, Holder<XMLGregorianCalendar> startTime, Holder<XMLGregorianCalendar> time) {
		result.value = VproofApiResultCode.SUCCESS;
		version.value = "stand-in 1.0";
		startTime.value = this.startTime;
		time.value = now();
		System.out.println("getServerInfo -> " + version.value + ", started " + startTime.value + ", now " + time.value);
	}

	@Override
	public void createFileProofSession(VproofApplicationInfo applicationInfo, VproofSessionInfo sessionInfo, ProductInfo productInfo, UserInformation userInformation,
			int roleId, ArrayOfProofFile proofFiles, Task task, Holder<VproofApiResult> result, Holder<CreateFileProofSessionOutput> output) {
		List<State> states = new ArrayList<>();
		ArrayOfApprovalStateDefinition definitions = value(sessionInfo.getApprovalStates());
		for (ApprovalStateDefinition state : definitions == null ? List.<ApprovalStateDefinition>of() : definitions.getApprovalStateDefinition()) {
			states.add(new State(state.getValue(), state.isShowComment(), state.isRequireComment()));
		}
		List<File> files = new ArrayList<>();
		for (ProofFile file : proofFiles == null ? List.<ProofFile>of() : proofFiles.getProofFile()) {
			files.add(new File(value(file.getDataStoreName()), value(file.getDocumentTitle()), value(file.getExternalId()), file.getRevision(),
					value(file.getPathFilename()), value(file.getDescription())));
		}
		Session session = new Session(value(applicationInfo.getCallbackUrl()), value(applicationInfo.getExternalApplicationSessionId()), roleId,
				value(sessionInfo.getLanguageCode()), sessionInfo.getDefaultView(), states, files);
		ObjectFactory factory = new ObjectFactory();
		result.value = factory.createVproofApiResult();
		String id = null;
		String url = null;
		if (!files.isEmpty()) {
			id = UUID.randomUUID().toString();
			url = address + "/proof/" + id;
			sessions.put(id, session);
			output.value = factory.createCreateFileProofSessionOutput();
			output.value.setProofSessionId(factory.createCreateFileProofSessionOutputProofSessionId(id));
			output.value.setVproofUrl(factory.createCreateFileProofSessionOutputVproofUrl(url));
		}
		result.value.setResultCode(id == null ? NO_PROOF_FILE : 0);
		System.out.println("createFileProofSession " + session + " -> ResultCode " + result.value.getResultCode() + ", ProofSessionId " + id + ", VproofUrl " + url);
	}

	@Override
	public VproofApiResultCode setUserApprovalStatus(String externalAccountId, ProofFile proofFile, UserInformation userInformation, ApprovalState approvalState) {
		String user = value(userInformation.getFirstName()) + " " + value(userInformation.getLastName());
		return approve("setUserApprovalStatus", new Approval(value(proofFile.getExternalId()), externalAccountId, user, approvalState.getValue(), value(approvalState.getComment())));
	}

	@Override
	public VproofApiResultCode setDocumentApprovalStatus(String externalAccountId, ProofFile proofFile, int approvalState, String comment) {
		return approve("setDocumentApprovalStatus", new Approval(value(proofFile.getExternalId()), externalAccountId, null, approvalState, comment));
	}

	/** Records the approval when a session holds its proof file. */
	private VproofApiResultCode approve(String call, Approval approval) {
		boolean held = sessions.values().stream().anyMatch(session -> session.files().stream().anyMatch(file -> file.externalId().equals(approval.externalId())));
		VproofApiResultCode code = held ? VproofApiResultCode.SUCCESS : VproofApiResultCode.PROOF_FILE_NOT_FOUND;
		if (held) {
			approvals.add(approval);
		}
		System.out.println(call + " " + approval + " -> " + code);
		return code;
	}
}
