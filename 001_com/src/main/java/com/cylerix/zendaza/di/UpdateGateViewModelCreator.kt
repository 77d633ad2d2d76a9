/*
 * Builds an UpdateGateViewModel for Koin and hands it the UpdateRequirementSource resolved from
 * the scope as its sole dependency.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.update.UpdateRequirementSource
import com.cylerix.zendaza.presentation.features.updategate.UpdateGateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UpdateGateViewModelCreator : (Scope, ParametersHolder) -> ViewModel {
    /**
     * A new view model comes back on each call; none is cached here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel =
        UpdateGateViewModel(
            source = scope.get<UpdateRequirementSource>(),
        )
}
