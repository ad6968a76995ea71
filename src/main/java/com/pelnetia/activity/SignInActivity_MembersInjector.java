/*
 * Dagger members injector that sets a SignInActivity's networkService field from a Provider.
 * injectMembers asks the provider for a NetworkService on every call and assigns it through the
 * static injectNetworkService, which callers can also use directly.
 */
package com.pelnetia.activity;

import com.pelnetia.base.data.NetworkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInActivity_MembersInjector implements MembersInjector<SignInActivity> {
    private final Provider<NetworkService> networkServiceProvider;

    public SignInActivity_MembersInjector(Provider<NetworkService> networkServiceProvider) {
        this.networkServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<SignInActivity> create(Provider<NetworkService> networkServiceProvider) {
        return new SignInActivity_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SignInActivity instance) {
        injectNetworkService(instance, this.networkServiceProvider.get());
    }

    public static void injectNetworkService(SignInActivity instance, NetworkService networkService) {
        // Writes the field directly, so networkService cannot be private in SignInActivity.
        instance.networkService = networkService;
    }
}
