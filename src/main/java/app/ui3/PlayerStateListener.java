/*
 * Player listener that acts only when b receives state 4: it zeroes the shared progress holder,
 * then calls D(5, 0L) and p0(true) on the player.
 */
package app.ui3;

public final class PlayerStateListener implements z5.j0_2 {
    public final z5.l player;
    public final g0.h0_2 progress;

    public PlayerStateListener(z5.l player, g0.h0_2 progress) {
        this.player = player;
        this.progress = progress;
    }

    @Override
    public final void b(int p1) {
        // Playback ended: reset progress and restart from the beginning
        if (p1 == 4) {
            this.progress.j(0.0F);
            // The player object must also be an instance of both cast types, or a
            // ClassCastException is thrown once state 4 arrives.
            z5.l player = this.player;
            ((Ab.g_2) player).D(5, 0L);
            ((z5.t_2) player).p0(true);
        }
    }
}
