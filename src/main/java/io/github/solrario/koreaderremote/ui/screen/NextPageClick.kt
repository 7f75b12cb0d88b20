/*
 * Wraps a RemoteAction callback as a zero-argument click handler sending NextPage when invoked.
 */
package io.github.solrario.koreaderremote.ui.screen

import io.github.solrario.koreaderremote.domain.model.RemoteAction

internal class NextPageClick(
    private val onAction: (RemoteAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(RemoteAction.NextPage)
    }
}
