/*
 * Adapts a RemoteAction callback into a no-argument click handler that always sends FullRefresh.
 */
package io.github.solrario.koreaderremote.ui.screen

import io.github.solrario.koreaderremote.domain.model.RemoteAction

internal class FullRefreshClick(
    private val onAction: (RemoteAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onAction(RemoteAction.FullRefresh)
    }
}
