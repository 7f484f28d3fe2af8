/*
 * Declares the music search, browse, explore and login calls, each returning an operation typed by
 * the model its reply becomes: MusicResults for flat lists, MusicResultGroups for grouped results,
 * MusicServiceUser for the signed-in account. All but searchMusic name the target service first;
 * six take limit, offset and pageToken for paging, while explore takes only a limit and the two
 * logins take none.
 */
package app.party.api;

import com.misalia.shared.model.music.MusicResultGroups;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.dispatch.Operation;

public interface MusicServiceApi {

    // sb:begin MusicServiceApi methods

    Operation<MusicResults> searchMusic(String query, int limit, int offset, String pageToken);

    /**
     * Takes an authorization code besides the service name; login asks for the same user without
     * one.
     */
    Operation<MusicServiceUser> loginWithAuthCode(String musicServiceName, String authCode);

    Operation<MusicResultGroups> searchInService(String musicServiceName, String query, int limit, int offset, String pageToken);

    Operation<MusicResults> browseGroupResults(String musicServiceName, String musicResultGroupId, String parentGroupId, String resultId, String query, int limit, int offset, String pageToken);

    Operation<MusicResultGroups> browseResultItem(String musicServiceName, String musicResultGroupId, String musicResultId, String query, int limit, int offset, String pageToken);

    Operation<MusicResultGroups> explore(String musicServiceName, int limit);

    Operation<MusicResults> browseNestedGroup(String musicServiceName, String musicResultGroupId, String parentGroupId, String resultId, String query, int limit, int offset, String pageToken);

    Operation<MusicResults> browseGroupSearch(String musicServiceName, String musicResultGroupId, String query, int limit, int offset, String pageToken);

    Operation<MusicServiceUser> login(String musicServiceName);

    // sb:end MusicServiceApi methods
}
