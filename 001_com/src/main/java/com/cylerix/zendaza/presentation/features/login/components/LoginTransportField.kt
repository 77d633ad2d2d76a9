package com.cylerix.zendaza.presentation.features.login.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cylerix.zendaza.presentation.components.SelectionDialog
import com.cylerix.zendaza.presentation.features.login.SipTransport
import com.cylerix.zendaza.presentation.theme.Dimens
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import zendaza.shared.generated.resources.Res
import zendaza.shared.generated.resources.action_cancel
import zendaza.shared.generated.resources.chevron_down
import zendaza.shared.generated.resources.login_hint_transport
import zendaza.shared.generated.resources.login_label_transport
import zendaza.shared.generated.resources.transport_tcp
import zendaza.shared.generated.resources.transport_tls
import zendaza.shared.generated.resources.transport_udp
import zendaza.shared.generated.resources.transport_wss

/**
 * Selector del transporte SIP (UDP/TLS/TCP/WSS). Muestra la opcion activa, y al
 * pulsar abre un [SelectionDialog] con las opciones recibidas.
 */
@Composable
fun TransportField(
    options: List<SipTransport>,
    selected: SipTransport,
    onSelect: (SipTransport) -> Unit,
) {
    // Estado del dialogo del selector.
    var expanded by remember { mutableStateOf(false) }
    // Etiqueta de la opcion activa; las opciones del dialogo se mapean a su
    // etiqueta con el mismo helper (transportLabel).
    val selectedLabel = transportLabel(selected)
    Column {
        // The dialog title reuses this same string, so the field label and the dialog title always
        // match.
        Text(
            stringResource(Res.string.login_label_transport),
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(bottom = Dimens.spaceXs)
        )
        // Fila "desplegable": muestra la opcion activa y un chevron a la derecha.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.Size.field)
                .clip(RoundedCornerShape(Dimens.Corner.medium))
                .border(Dimens.borderWidth, MaterialTheme.colorScheme.outline, RoundedCornerShape(Dimens.Corner.medium))
                .clickable { expanded = true }
                .padding(horizontal = Dimens.spaceM, vertical = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The row shows selected even when it is missing from options, because its label does
            // not come from that list.
            Text(
                selectedLabel,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
            // The chevron carries the accessible hint for the field. The visible Text beside it
            // already supplies the current value.
            Icon(
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = stringResource(Res.string.login_hint_transport),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.size(Dimens.Size.iconSmall)
            )
        }
    }
    // The dialog is composed outside the Column and only while expanded is true. Picking an option
    // reports it through onSelect before closing, and dismissing closes it without reporting
    // anything. The expanded flag is held locally, so it starts false again if this field leaves
    // composition.
    if (expanded) {
        // Titulo del dialogo: la etiqueta del campo.
        SelectionDialog(
            title = stringResource(Res.string.login_label_transport),
            options = options,
            itemLabel = { transportLabel(it) },
            selected = selected,
            cancelLabel = stringResource(Res.string.action_cancel),
            onSelect = {
                onSelect(it)
                expanded = false
            },
            onDismiss = { expanded = false },
        )
    }
}

// Mapeo opcion->recurso de etiqueta. Se usa tanto para la etiqueta de la fila
// seleccionada como para cada item del dialogo, de modo que selector y opciones
// muestran siempre el mismo texto.
@Composable
private fun transportLabel(transport: SipTransport): String = when (transport) {
    // This when has no else branch. Adding a SipTransport value will not compile until it gets a
    // label here.
    SipTransport.UDP -> stringResource(Res.string.transport_udp)
    SipTransport.TLS -> stringResource(Res.string.transport_tls)
    SipTransport.TCP -> stringResource(Res.string.transport_tcp)
    SipTransport.WSS -> stringResource(Res.string.transport_wss)
}
