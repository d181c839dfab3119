/*
 * b acts only on the value 4. It resets the controller through f(0.0f), then calls T(5, 0L) and
 * H0(true) on the player; the player must be both an a_2 and a u_2 for these casts to succeed.
 */
package app.ui2;

import D4.a_2;

import g0.i0_2;

import m6.k0_2;
import m6.l;
import m6.u_2;

public final class PlayerStepAction implements k0_2 {
    public final l player;
    public final i0_2 controller;

    public PlayerStepAction(l player, i0_2 controller) {
        this.player = player;
        this.controller = controller;
    }

    @Override
    public final void b(int i) {
        l playerHost;
        if (i != 4) {
            return;
        }
        this.controller.f(0.0f);
        playerHost = this.player;
        ((a_2) playerHost).T(5, 0L);
        ((u_2) playerHost).H0(true);
    }
}
