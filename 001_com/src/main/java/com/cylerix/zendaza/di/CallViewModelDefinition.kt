/*
 * Builds the call screen's view model by pulling each of its collaborators out of a Koin scope and
 * handing them to CallViewModel's constructor. The class is a plain function object of type
 * (Scope, ParametersHolder) -> ViewModel, so it can stand wherever Koin expects a definition
 * lambda. Nothing is cached here, and the caller's parameters are ignored. All dependencies come
 * from the scope passed in, so they must be registered there or in a scope it can reach.
 */
package com.cylerix.zendaza.di

import androidx.lifecycle.ViewModel
import com.cylerix.zendaza.core.audio.DtmfTonePlayer
import com.cylerix.zendaza.core.sip.SipCommandFailureBus
import com.cylerix.zendaza.domain.usecase.AddCallUseCase
import com.cylerix.zendaza.domain.usecase.AnswerCallUseCase
import com.cylerix.zendaza.domain.usecase.AttendedTransferUseCase
import com.cylerix.zendaza.domain.usecase.EndCallUseCase
import com.cylerix.zendaza.domain.usecase.MergeIntoConferenceUseCase
import com.cylerix.zendaza.domain.usecase.ObserveActiveCallUseCase
import com.cylerix.zendaza.domain.usecase.ObserveAudioDeviceUseCase
import com.cylerix.zendaza.domain.usecase.ObserveCallsUseCase
import com.cylerix.zendaza.domain.usecase.ObserveConsultationFailureUseCase
import com.cylerix.zendaza.domain.usecase.ObserveTransferUseCase
import com.cylerix.zendaza.domain.usecase.RemoveFromConferenceUseCase
import com.cylerix.zendaza.domain.usecase.SelectLineUseCase
import com.cylerix.zendaza.domain.usecase.SendDtmfUseCase
import com.cylerix.zendaza.domain.usecase.SetAudioDeviceUseCase
import com.cylerix.zendaza.domain.usecase.SetHoldUseCase
import com.cylerix.zendaza.domain.usecase.SetMuteUseCase
import com.cylerix.zendaza.domain.usecase.StartConsultationUseCase
import com.cylerix.zendaza.domain.usecase.SwitchCameraUseCase
import com.cylerix.zendaza.domain.usecase.ToggleLocalVideoUseCase
import com.cylerix.zendaza.domain.usecase.TransferCallUseCase
import com.cylerix.zendaza.presentation.features.call.CallViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Being a named class rather than an inline lambda lets the definition be passed around or tested
 * on its own, while still matching the signature Koin uses for view model factories.
 */
class CallViewModelDefinition : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Arguments are passed by position, so their order must follow the CallViewModel constructor.
     * Each scope.get resolves one type and throws if the scope has no matching definition. The
     * parameters holder is never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = CallViewModel(
        scope.get<ObserveCallsUseCase>(),
        scope.get<ObserveActiveCallUseCase>(),
        scope.get<ObserveAudioDeviceUseCase>(),
        scope.get<ObserveTransferUseCase>(),
        scope.get<AnswerCallUseCase>(),
        scope.get<EndCallUseCase>(),
        scope.get<SetMuteUseCase>(),
        scope.get<SetHoldUseCase>(),
        scope.get<SendDtmfUseCase>(),
        scope.get<ToggleLocalVideoUseCase>(),
        scope.get<SwitchCameraUseCase>(),
        scope.get<AddCallUseCase>(),
        scope.get<StartConsultationUseCase>(),
        scope.get<ObserveConsultationFailureUseCase>(),
        scope.get<SelectLineUseCase>(),
        scope.get<MergeIntoConferenceUseCase>(),
        scope.get<RemoveFromConferenceUseCase>(),
        scope.get<TransferCallUseCase>(),
        scope.get<AttendedTransferUseCase>(),
        scope.get<SetAudioDeviceUseCase>(),
        scope.get<SipCommandFailureBus>(),
        scope.get<DtmfTonePlayer>(),
    )
}
