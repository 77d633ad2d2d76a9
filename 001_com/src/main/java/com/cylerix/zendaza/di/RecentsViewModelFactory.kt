/*
 * Wires RecentsViewModel as a (Scope, ParametersHolder) -> ViewModel factory. It hands the view
 * model the call-history and contacts streams plus use cases to place calls and to delete and
 * restore call records, all fetched from the Koin scope when invoked.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.domain.usecase.DeleteCallRecordsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallHistoryUseCase
import com.cylerix.zendaza.domain.usecase.ObserveContactsUseCase
import com.cylerix.zendaza.domain.usecase.PlaceCallUseCase
import com.cylerix.zendaza.domain.usecase.RestoreCallRecordsUseCase
import com.cylerix.zendaza.presentation.features.recents.RecentsViewModel
import org.koin.core.parameter.ParametersHolder

internal class RecentsViewModelFactory : (org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder) -> ViewModel {
    /**
     * Dependencies are fetched left to right in the order written. The first unbound type makes
     * scope.get throw, and no view model is created.
     */
    override fun invoke(scope: org.koin.core.scope.Scope, params: ParametersHolder): ViewModel =
        RecentsViewModel(
            observeCallHistory = scope.get<ObserveCallHistoryUseCase>(),
            observeContacts = scope.get<ObserveContactsUseCase>(),
            placeCall = scope.get<PlaceCallUseCase>(),
            deleteCallRecords = scope.get<DeleteCallRecordsUseCase>(),
            restoreCallRecords = scope.get<RestoreCallRecordsUseCase>(),
        )
}
