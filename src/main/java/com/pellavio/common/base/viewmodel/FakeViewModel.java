/*
 * Placeholder row whose data is set to zero. Its superclass is fully qualified because it shares
 * this class's simple name.
 */
package com.pellavio.common.base.viewmodel;

public class FakeViewModel  extends com.pellavio.base.listview.viewmodel.FakeViewModel {
    public FakeViewModel() {
        setData(0);
    }
}
