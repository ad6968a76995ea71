/*
 * Dagger factory for DotIndicatorPager2Adapter, which needs no dependencies, so each get() builds
 * a new adapter.
 */
package com.pelnetia.products;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DotIndicatorPager2Adapter_Factory implements Factory<DotIndicatorPager2Adapter> {
  @Override
  public DotIndicatorPager2Adapter get() {
    return newInstance();
  }

  public static DotIndicatorPager2Adapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DotIndicatorPager2Adapter newInstance() {
    return new DotIndicatorPager2Adapter();
  }

  // The holder class defers creating the single factory until create() first touches it, and JVM
  // class initialization makes that creation happen once.
  private static final class InstanceHolder {
    private static final DotIndicatorPager2Adapter_Factory INSTANCE = new DotIndicatorPager2Adapter_Factory();
  }
}
