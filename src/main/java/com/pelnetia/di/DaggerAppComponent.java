/*
 * Builds the component that fills annotated fields of the splash and sign-in activities with
 * services taken from a BaseComponent. A Builder must be given that BaseComponent before build().
 * Each inject call then asks the BaseComponent for the service again and passes it to the
 * activity's members injector. The component holds no other state, so it caches nothing between
 * calls.
 */
package com.pelnetia.di;

import com.pelnetia.activity.SignInActivity;
import com.pelnetia.activity.SignInActivity_MembersInjector;
import com.pelnetia.activity.SplashActivity;
import com.pelnetia.activity.SplashActivity_MembersInjector;
import com.pelnetia.base.di.component.BaseComponent;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent implements AppComponent {
  private final BaseComponent baseComponent;

  private DaggerAppComponent(BaseComponent baseComponentParam) {
    this.baseComponent = baseComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(SignInActivity signInActivity) {
    injectSignInActivity(signInActivity);
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    // A null service from the BaseComponent throws NullPointerException here, before any field on
    // the activity is set.
    SplashActivity_MembersInjector.injectDatabaseService(instance, Preconditions.checkNotNull(baseComponent.getDatabaseService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SignInActivity injectSignInActivity(SignInActivity instance) {
    SignInActivity_MembersInjector.injectNetworkService(instance, Preconditions.checkNotNull(baseComponent.getNetworkService(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private BaseComponent baseComponent;

    private Builder() {
    }

    @Deprecated
    public Builder splashActivityModule(SplashActivityModule splashActivityModule) {
      Preconditions.checkNotNull(splashActivityModule);
      return this;
    }

    public Builder baseComponent(BaseComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }

    public AppComponent build() {
      // Throws if baseComponent(...) was never called, so a component never exists without its
      // source of services.
      Preconditions.checkBuilderRequirement(baseComponent, BaseComponent.class);
      return new DaggerAppComponent(baseComponent);
    }
  }
}
