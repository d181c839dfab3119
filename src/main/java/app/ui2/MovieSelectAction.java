/*
 * Reports one movie from a list to a two-argument callback. It reads the Movie at the stored index
 * and calls onSelect with its id and title. All three mode branches do the same work, so mode does
 * not change the outcome.
 */
package app.ui2;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MovieSelectAction implements Function0 {

    public final int mode;

    public final Function2 onSelect;
    public final List movies;
    public final int index;

    /**
     * mode comes last in the argument list, after index.
     */
    public MovieSelectAction(Function2 onSelect, List movies, int index, int mode) {
        this.mode = mode;
        this.onSelect = onSelect;
        this.movies = movies;
        this.index = index;
    }

    @Override
    public final Object invoke() {

        switch (mode) {
            case 0:
                // The index is not range-checked here. An index outside the list makes List.get
                // throw IndexOutOfBoundsException before onSelect runs, and an element that is not
                // a Movie fails the cast.
                String id = ((MoviesModel.Movie) this.movies.get(this.index)).getId();
                String title = ((MoviesModel.Movie) this.movies.get(this.index)).getTitle();
                onSelect.invoke(id, title);
                break;

            case 1:
                String id2 = ((MoviesModel.Movie) this.movies.get(this.index)).getId();
                String title2 = ((MoviesModel.Movie) this.movies.get(this.index)).getTitle();
                onSelect.invoke(id2, title2);
                break;

            default:
                String id3 = ((MoviesModel.Movie) this.movies.get(this.index)).getId();
                String title3 = ((MoviesModel.Movie) this.movies.get(this.index)).getTitle();
                onSelect.invoke(id3, title3);
                break;

        }

        return Unit.INSTANCE;
    }
}
