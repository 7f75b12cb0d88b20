/*
 * Turns a RemoteAction callback into a zero-argument click handler that dispatches PreviousPage on
 * every call.
 */
package io.github.solrario.koreaderremote.ui.screen

import io.github.solrario.koreaderremote.domain.model.RemoteAction

internal class PreviousPageClick(
    private val onAction: (RemoteAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(RemoteAction.PreviousPage)
    }
}
