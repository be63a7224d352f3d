// Stand-in for the asset platform's part (the host program, not rebuilt here): the start.
// Arguments: an approval comment, then for each asset a file path and a content manager id.
package standin;

import com.artesia.asset.Asset;
import com.artesia.asset.AssetContentInfo;
import com.artesia.common.exception.BaseTeamsException;
import com.artesia.common.prefs.Preferences;
import com.artesia.content.ContentInfo;
import com.artesia.creativereview.CreativeReviewLaunchObject;
import com.artesia.creativereview.ProofFile;
import com.artesia.creativereview.Reviewer;
import com.artesia.entity.TeamsIdentifier;
import com.artesia.reviewjob.ReviewJobAssetApprovalState;
import com.artesia.reviewjob.ReviewJobParticipant;
import com.artesia.security.SecuritySession;
import com.artesia.user.UserIdentifier;
import com.weldero.creativereview.viki.AssetObject;
import com.weldero.creativereview.viki.VikiServiceImpl;

import java.nio.file.Paths;
import java.util.List;

/**
 * Builds one AssetObject per path and content-manager-id argument pair, opens a proof session for
 * a fixed user and review, then sets the first asset's approval as user and as document, its data
 * store taken from VIKI_CONTENTMANAGER_DATASTORE_MAP; a BaseTeamsException exits with status 1.
 */
public class ProofSessionExample {

	public static void main(String[] args) {
		String comment = args[0];
		AssetObject[] assets = new AssetObject[(args.length - 1) / 2];
		for (int i = 0; i < assets.length; i++) {
			String path = args[1 + 2 * i];
			ContentInfo content = new ContentInfo(path, new TeamsIdentifier(args[2 + 2 * i]));
			Asset asset = new Asset(Paths.get(path).getFileName().toString(), new TeamsIdentifier("asset" + (i + 1)), 1, new AssetContentInfo(content));
			assets[i] = new AssetObject(asset);
		}
		UserIdentifier userId = new UserIdentifier("jdoe");
		TeamsIdentifier reviewId = new TeamsIdentifier("review1");
		List<ReviewJobAssetApprovalState> states = List.of(new ReviewJobAssetApprovalState(1), new ReviewJobAssetApprovalState(2), new ReviewJobAssetApprovalState(3));
		try {
			CreativeReviewLaunchObject launch = VikiServiceImpl.CreateProofSession(new ReviewJobParticipant(userId, "Jane", "Doe"), reviewId,
					new TeamsIdentifier("task1"), 3, assets, states, false, false, "en", new SecuritySession(42));
			System.out.println("Launch URL: " + launch.getVproofUrl());
			System.out.println("Proof session id: " + launch.getProofSessionId());

			AssetObject first = assets[0];
			String dataStore = (String) Preferences.getAllPreferences("CREATIVEREVIEW", "VIKI_CONTENTMANAGER_DATASTORE_MAP").get(first.getContentManagerId());
			ProofFile proofFile = new ProofFile(dataStore, first.getMetaDataFieldsAsString(), first.getName(), null, reviewId + "_" + first.getId(), first.getContentPath(), first.getVersion());
			System.out.println(VikiServiceImpl.SetUserApprovalStatus(new Reviewer(userId, "Jane", "Doe"), reviewId, proofFile, comment));
			System.out.println(VikiServiceImpl.SetDocumentApprovalStatus(proofFile, 2, comment));
		} catch (BaseTeamsException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}
}
