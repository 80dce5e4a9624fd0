package com.talnora.sdk.callback;

/**
 * The kind of callback an EfunSettingEntity takes; the login product accepts its
 * EfunAccountSettingCallback form.
 */
public interface EfunSystemSettingCallback {
}
