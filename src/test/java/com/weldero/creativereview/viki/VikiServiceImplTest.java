/*
 * Drives VikiServiceImpl against a VproofStandInServer published once for the class, then checks
 * what that server recorded. The launch helper fixes the participant, review, task and security
 * session, so expected ids can be written out in full. An approval needs a session that holds the
 * proof file's external id, so the approval test launches first. Sessions and approvals persist
 * across test methods, so checks compare counts or use contains.
 */
package com.weldero.creativereview.viki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.artesia.asset.Asset;
import com.artesia.asset.AssetContentInfo;
import com.artesia.common.exception.BaseTeamsException;
import com.artesia.content.ContentInfo;
import com.artesia.creativereview.CreativeReviewLaunchObject;
import com.artesia.creativereview.ProofFile;
import com.artesia.creativereview.Reviewer;
import com.artesia.entity.TeamsIdentifier;
import com.artesia.reviewjob.ReviewJobAssetApprovalState;
import com.artesia.reviewjob.ReviewJobParticipant;
import com.artesia.security.SecuritySession;
import com.artesia.user.UserIdentifier;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.VproofStandInServer;
import standin.VproofStandInServer.Approval;
import standin.VproofStandInServer.File;
import standin.VproofStandInServer.Session;
import standin.VproofStandInServer.State;

public class VikiServiceImplTest {

	private static final UserIdentifier USER = new UserIdentifier("jdoe");
	private static final TeamsIdentifier REVIEW = new TeamsIdentifier("review1");
	private static VproofStandInServer server;

	@BeforeClass // before VikiServiceImpl loads
	public static void publishVproof() {
		server = VproofStandInServer.publish();
	}

	private static AssetObject asset(String name, String contentManagerId) {
		ContentInfo content = new ContentInfo("/data/" + name, new TeamsIdentifier(contentManagerId));
		return new AssetObject(new Asset(name, new TeamsIdentifier("id-" + name), 2, new AssetContentInfo(content)));
	}

	private static CreativeReviewLaunchObject launch(boolean viewOnly, AssetObject... assets) throws BaseTeamsException {
		// The server is expected to see both states with comments shown, and only state 2
		// requiring one.
		List<ReviewJobAssetApprovalState> states = List.of(new ReviewJobAssetApprovalState(1), new ReviewJobAssetApprovalState(2));
		return VikiServiceImpl.CreateProofSession(new ReviewJobParticipant(USER, "Jane", "Doe"), REVIEW, new TeamsIdentifier("task1"), 3,
				assets, states, viewOnly, false, "en", new SecuritySession(42));
	}

	@Test
	public void createProofSessionSendsTheAssetsToVproof() throws BaseTeamsException {
		AssetObject first = asset("a.jpg", "ARTESIA.FS");
		first.setMetaDataFields(List.of("Title: A"));
		CreativeReviewLaunchObject launch = launch(false, first, asset("b.png", "ARTESIA.FS"));

		assertTrue(launch.getVproofUrl().endsWith(launch.getProofSessionId()));
		Session session = server.sessions.get(launch.getProofSessionId());
		// The external id is review1, an underscore, then the asset id, as in review1_id-a.jpg.
		// The asset version 2 becomes the revision, and ARTESIA.FS maps to FileSystem. The single
		// metadata field becomes the description with a trailing newline, while b.png has none and
		// gets an empty description.
		assertEquals(List.of(new File("FileSystem", "a.jpg", "review1_id-a.jpg", 2, "/data/a.jpg", "Title: A\n"),
				new File("FileSystem", "b.png", "review1_id-b.png", 2, "/data/b.png", "")), session.files());
		assertEquals(List.of(new State(1, true, false), new State(2, true, true)), session.states());
		// Expected as the security session id 42, an underscore, then the task id.
		assertEquals("42_task1", session.externalSessionId());
		assertEquals("http://localhost:8080/artesia-ux-ws/services/CreativeReviewCallbackService", session.callbackUrl());
		assertEquals(3, session.role());

		// The same launch with viewOnly set is expected to give role 4 instead of 3.
		CreativeReviewLaunchObject viewOnly = launch(true, first);
		assertEquals(4, server.sessions.get(viewOnly.getProofSessionId()).role());
	}

	@Test
	public void createProofSessionErrors() {
		int sessions = server.sessions.size();
		BaseTeamsException unmapped = assertThrows(BaseTeamsException.class,
				() -> launch(false, asset("a.jpg", "ARTESIA.FS"), asset("c.tif", "ARTESIA.S3"), asset("d.tif", "OTHER")));
		// Only assets whose content manager id has no data store mapping are named, in parentheses
		// and joined by space, comma, space.
		assertTrue(unmapped.getMessage(), unmapped.getMessage().contains("(c.tif , d.tif)"));
		// No session is added even though a.jpg alone would map, so one unmapped asset stops the
		// whole launch.
		assertEquals(sessions, server.sessions.size());

		// With no assets the server answers NO_PROOF_FILE, and that code ends the expected message
		// key prefix.
		BaseTeamsException refused = assertThrows(BaseTeamsException.class, () -> launch(false));
		assertTrue(refused.getMessage().startsWith("message.error.vproofapi.resultcode." + VproofStandInServer.NO_PROOF_FILE));
	}

	@Test
	public void approvalStatusIsSetOnAProofFileOfTheSession() throws BaseTeamsException {
		launch(false, asset("e.jpg", "ARTESIA.FS"));
		ProofFile held = new ProofFile("FileSystem", "", "e.jpg", null, "review1_id-e.jpg", "/data/e.jpg", 2);
		Reviewer reviewer = new Reviewer(USER, "Jane", "Doe");

		assertTrue(VikiServiceImpl.SetUserApprovalStatus(reviewer, REVIEW, held, "Fine"));
		assertTrue(VikiServiceImpl.SetDocumentApprovalStatus(held, 2, "Approved"));
		// The user approval carries the reviewer's id, full name and value 10. The document
		// approval carries no account or user, only the state 2 passed in.
		assertTrue(server.approvals.contains(new Approval("review1_id-e.jpg", "jdoe", "Jane Doe", 10, "Fine")));
		assertTrue(server.approvals.contains(new Approval("review1_id-e.jpg", null, null, 2, "Approved")));

		// review1_unknown is in no session, so both calls are expected to throw rather than return
		// false.
		ProofFile unknown = new ProofFile("FileSystem", "", "x.jpg", null, "review1_unknown", "/data/x.jpg", 1);
		assertThrows(BaseTeamsException.class, () -> VikiServiceImpl.SetUserApprovalStatus(reviewer, REVIEW, unknown, null));
		assertThrows(BaseTeamsException.class, () -> VikiServiceImpl.SetDocumentApprovalStatus(unknown, 2, null));
	}
}
