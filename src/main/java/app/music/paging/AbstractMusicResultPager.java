package app.music.paging;

import app.music.tasks.BaseMusicTask;
import app.shared.ScopedValue;
import com.misalia.shared.model.music.MusicResultPager;
import com.misalia.shared.model.music.PagedMusicResults;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.dispatch.m;
import com.dralanor.scratch.dispatch.p;

import java.util.List;

public abstract class AbstractMusicResultPager<T extends PagedMusicResults> implements MusicResultPager<T> {
    protected final String searchTerm;
    protected final ScopedValue<T> musicResultsSubject = new ScopedValue<>(true);
    protected final ScopedValue<List<m>> errorsSubject = new ScopedValue<>(true);
    protected String nextPageToken;
    protected int pageSize = 10;
    protected int offset = 0;
    protected int loadedOffset = 0;

    public AbstractMusicResultPager(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    /**
     * After each successful page, loadedOffset grows by pageSize and becomes the next offset. With
     * pageSize 10, it is 20 after two pages. If the response has a nextPageToken, offset is reset
     * to 0 so the next request pages by token. loadedOffset keeps counting.
     */
    private void updatePagination(p<T> result) {
        loadedOffset += pageSize;
        offset = loadedOffset;

        // When the response has no pagination, the previous nextPageToken is kept unchanged.
        if (result.a().pagination() != null) {
            nextPageToken = result.a().pagination().nextPageToken();
            if (nextPageToken != null) {
                // Token is defined: we don't need an offset
                offset = 0;
            }
        }
    }

    public void load(final BaseMusicTask<T> task) {
        task.getResults().d().g(new h_2.a<p<T>>() {
            @Override
            public void b(h_2.l_2 subscription, p<T> result) {
                // A cancelled result is dropped and does not touch either subject or the
                // pagination state.
                if (result.isCancelled()) {
                    return;
                }
                if (result.d()) {
                    errorsSubject.w(result.g());
                } else {
                    musicResultsSubject.w(result.a());

                    // Pagination only advances on success. After an error, offset and token stay
                    // the same, so the next call to next() asks for the same page again.
                    updatePagination(result);
                }
            }
        });
        task.start();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        musicResultsSubject.n();
    }

    @Override
    public h_2<List<m>> onErrors() {
        return errorsSubject;
    }

    @Override
    public h_2<T> onMusicResults() {
        return musicResultsSubject;
    }
}
