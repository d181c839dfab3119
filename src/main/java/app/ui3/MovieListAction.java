/*
 * Zero-argument actions over a list, chosen by kind. Kind 0 reports one movie's id and title to a
 * callback. Kind 1 opens the video player at the index. Kind 2 builds an array of values, one per
 * name, from the captured name and the list field's e entries, and returns that array instead of
 * Unit.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;

import app.main.callbacks.PlayerIntents;
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel;
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.VideoPlayerActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MovieListAction implements Function0 {
    public final int index;
    public final Object payload;
    public final Object list;
    public final int kind;

    /**
     * Builds kind 2: index is the array size, payload the name prefix, and list an Re.B_2.
     */
    public MovieListAction(int index, String payload, Re.B_2 list) {
        this.kind = 2;
        this.index = index;
        this.payload = payload;
        this.list = list;
    }

    public MovieListAction(Object payload, List list, int i, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.list = list;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Function2 callback = (Function2)this.payload;
                List movies = (List)this.list;
                // The movie at index is fetched twice, once for the id and once for the title. An
                // index outside the list throws.
                callback.invoke(((MoviesModel.Movie)movies.get(this.index)).getId(), ((MoviesModel.Movie)movies.get(this.index)).getTitle());
                return Unit.INSTANCE;
            }
            case 1: {
                Context context = (Context)this.payload;
                List movies = (List)this.list;
                // The context must be an Activity or the cast throws. The intent carries the index
                // and the whole movie list.
                Activity activity = (Activity)context;
                boolean visible = VideoPlayerActivity.isVisible;
                activity.startActivity(PlayerIntents.createIntent(context, index, movies));
                return Unit.INSTANCE;
            }
            default: {
                String entityName = (String)this.payload;
                Re.l0_2 serial = (Re.B_2)this.list;
                int size = this.index;
                Pe.h_2[] elementDescriptors = new Pe.h_2[size];
                // Each element is made by ff.d_2.n with the name payload + "." + e[i] and no child
                // elements. For example, payload "Movie" and e[0] "id" give "Movie.id". size must
                // not exceed e's length.
                for (int i=0;i<size;i++) {
                    elementDescriptors[i] = ff.d_2.n(entityName + "." + serial.e[i], Pe.n_2.l, new Pe.h_2[0]);
                }
                return elementDescriptors;
            }
        }
    }
}
