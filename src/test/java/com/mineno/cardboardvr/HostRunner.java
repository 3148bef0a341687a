/*
 * Used as the runner of every test class here; it keeps Robolectric's behaviour and changes only
 * the class-loader setup built for each test method.
 */
package com.mineno.cardboardvr;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app in Robolectric as its host. android-all carries partial copies of some
 * org.apache.http classes; the app bundles httpclient and httpmime 4.5, so those packages are
 * loaded from the app's own jars rather than from the framework copies.
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Copies Robolectric's default configuration and adds one rule: classes under
        // org.apache.http. are not taken over by Robolectric's instrumenting loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }
}
