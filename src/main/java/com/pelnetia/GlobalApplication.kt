package com.pelnetia

import com.pelnetia.base.network.models.AppConfigModel
import com.pelnetia.base.network.models.PublicStoreDataModel

class GlobalApplication : PelnetiaApplication() {

    private lateinit var appPublicStoreConfig: PublicStoreDataModel

    private lateinit var appConfigModel: AppConfigModel

    /**
     * Throws UninitializedPropertyAccessException if read before setPublicStoreConfig runs.
     * getAppConfigModel likewise needs setAppConfig first.
     */
    fun getPublicStoreConfig(): PublicStoreDataModel {
        return appPublicStoreConfig
    }

    fun setPublicStoreConfig(appPublicStoreConfig: PublicStoreDataModel) {
        this.appPublicStoreConfig = appPublicStoreConfig
    }

    fun getAppConfigModel(): AppConfigModel {
        return appConfigModel
    }

    fun setAppConfig(appConfigModel: AppConfigModel) {
        this.appConfigModel = appConfigModel
    }

}
