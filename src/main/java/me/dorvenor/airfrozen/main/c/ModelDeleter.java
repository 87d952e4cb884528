/*
 * Deletes one ActiveAndroid model, ignoring null and printing, not rethrowing, any failure from
 * delete.
 */
package me.dorvenor.airfrozen.main.c;

import com.activeandroid.Model;

public class ModelDeleter {

    public static <T extends Model> void deleteModel(T model) {
        if (null == model) {
            return;
        }
        try {
            model.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
