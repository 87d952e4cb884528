package me.dorvenor.airfrozen.main.c;

import com.a.a.a.b_2;
import com.activeandroid.Model;

/**
 * Stateless shared instance; each argument must be a Model or the cast throws.
 */
final class SaveConsumer implements b_2 {

    private SaveConsumer() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(Object o) {
        ((Model) o).save();
    }

    private static final SaveConsumer INSTANCE = new SaveConsumer();
}
