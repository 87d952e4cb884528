/*
 * Saves a list of ActiveAndroid models in one database transaction, running an optional callback
 * first inside that same transaction. Any exception from the callback or from a save is caught and
 * dropped. That skips setTransactionSuccessful, so endTransaction does not commit, and the caller
 * gets no signal either way.
 */
package me.dorvenor.airfrozen.main.c;

import app.util.CollectionUtils;

import com.annimon.stream.Stream;
import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public class ModelBatchSaver {

    public static <T extends Model> void saveAll(List<T> models, TransactionCallback callback) {
        List<T> list = new ArrayList<>(CollectionUtils.size(models));
        // When models is empty, only the callback runs inside the transaction.
        if (!CollectionUtils.isEmpty(models)) {
            list.addAll(models);
        }
        ActiveAndroid.beginTransaction();
        try {
            if (callback != null) {
                callback.execute();
            }
            Stream.of(list).forEach(SaveConsumer.getInstance());
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public interface TransactionCallback {

        void execute();
    }
}
