/*
 * Stateless singleton consumer that calls save on each Model it receives; ModelBatchSaver passes
 * it to Stream.forEach inside its transaction.
 */
package me.dorvenor.airfrozen.main.c;

import com.annimon.stream.function.Consumer;
import com.activeandroid.Model;

final class SaveConsumer implements Consumer {

    private SaveConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        ((Model) o).save();
    }

    private static final SaveConsumer INSTANCE = new SaveConsumer();
}
