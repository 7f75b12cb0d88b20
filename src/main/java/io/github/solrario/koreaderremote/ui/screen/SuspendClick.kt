/*
 * Wraps a RemoteAction callback as a zero-argument click handler that sends Suspend when invoked.
 */
package io.github.solrario.koreaderremote.ui.screen

import io.github.solrario.koreaderremote.domain.model.RemoteAction

internal class SuspendClick(
    private val onAction: (RemoteAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(RemoteAction.Suspend)
    }
}
