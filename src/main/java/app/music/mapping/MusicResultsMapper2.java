package app.music.mapping;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicResults;
import com.misalia.shared.model.music.MusicResultsImpl;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import l.a.d_2;

/**
 * Never returns null. Any exception while parsing is logged and ends the loop. Results added
 * before the failure are kept, so bad or empty input gives a partial or empty list.
 */
public class MusicResultsMapper2 implements ResultsMapper<MusicResults> {

    public MusicResults map(String json) {

        List<MusicResult> results = new ArrayList<>();

        try {
            d_2 jsonObject = new d_2(json);

            l.a.a resultsObject = jsonObject.e("results");

            for (int i = 0; i < resultsObject.i(); i++) {
                d_2 result = resultsObject.f(i);

                MusicResultImpl musicResult = new MusicResultImpl();
                musicResult.setId(result.h("id"));
                musicResult.setTitle(result.h("title"));
                musicResult.setArtistName(result.h("artistName"));
                musicResult.setDuration(result.d("duration"));
                musicResult.setDescription(result.h("description"));
                // The service type is set here and is not read from the response.
                musicResult.setMusicServiceType(MusicService.Type.YOUTUBE);
                musicResult.setTotalResults(result.d("totalResults"));
                musicResult.setPlayable(result.b("playable"));
                musicResult.setExplorable(result.b("explorable"));
                musicResult.setCoverUrl(result.h("coverUrl"));
                musicResult.setMusicResultGroupId(result.h("musicResultGroupId"));

                results.add(musicResult);
            }

        } catch (Exception e) {
            // The log tag is a fixed string, not this class's name.
            Logger.error("YTCustomMusicResultsMapper", "Error while mapping object", e);
        }


        MusicResultsImpl.Builder builder = new MusicResultsImpl.Builder();
        builder.results(results);

        return builder.build();
    }

}
