/*
 * Turns a JSON text with a "results" array into a MusicResults, building one MusicResultImpl per
 * element and handing the list to MusicResultsImpl.Builder. Parsing and field reads share one try
 * block, so a failure is logged and a MusicResults is still returned.
 */
package app.music.mapping;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsImpl;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicResultsMapper2 implements ResultsMapper<MusicResults> {

    public MusicResults map(String json) {

        List<MusicResult> results = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(json);

            JSONArray resultsObject = jsonObject.getJSONArray("results");

            for (int i = 0; i < resultsObject.length(); i++) {
                JSONObject result = resultsObject.getJSONObject(i);

                MusicResultImpl musicResult = new MusicResultImpl();
                // Strict getters throw JSONException on a missing or mistyped key; the catch then
                // ends the loop, so earlier elements are kept and later ones are dropped.
                musicResult.setId(result.getString("id"));
                musicResult.setTitle(result.getString("title"));
                musicResult.setArtistName(result.getString("artistName"));
                musicResult.setDuration(result.getInt("duration"));
                musicResult.setDescription(result.getString("description"));
                // Fixed here, not read from the JSON, so every item gets the same service type.
                musicResult.setMusicServiceType(MusicService.Type.YOUTUBE);
                musicResult.setTotalResults(result.getInt("totalResults"));
                musicResult.setPlayable(result.getBoolean("playable"));
                musicResult.setExplorable(result.getBoolean("explorable"));
                musicResult.setCoverUrl(result.getString("coverUrl"));
                musicResult.setMusicResultGroupId(result.getString("musicResultGroupId"));

                results.add(musicResult);
            }

        } catch (Exception e) {
            Logger.error("YTCustomMusicResultsMapper", "Error while mapping object", e);
        }


        // Reached after a caught failure too; input that is not JSON at all yields an empty list.
        MusicResultsImpl.Builder builder = new MusicResultsImpl.Builder();
        builder.results(results);

        return builder.build();
    }

}
