/*
 * Fluent builder around a single Intent. build returns that same Intent, so builder calls made
 * afterwards still change it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

public class IntentBuilder {
    private Intent intent;

    private IntentBuilder() {
        intent = new Intent();
    }

    public static IntentBuilder withAction(String action){
        return  new IntentBuilder().setAction(action);
    }

    public IntentBuilder addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }


    public IntentBuilder setTarget(Context ctx, Class<?> clazz) {
        intent.setClass(ctx, clazz);
        return this;
    }

    /**
     * Stores the value as text, e.g. 42 becomes "42", so receivers must read it as a String. A
     * null value adds nothing.
     */
    public IntentBuilder putExtra(String name, Object value) {
        if (value != null) {
            intent.putExtra(name, String.valueOf(value));
        }
        return this;
    }


    public Intent build() {
        return intent;
    }

    public IntentBuilder setAction(String action) {
        intent.setAction(action);
        return this;
    }
}
