/*
 * Lets a view report separately whether a pull down or pull up may begin.
 */
package com.base.com.base.cutomInterface;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
