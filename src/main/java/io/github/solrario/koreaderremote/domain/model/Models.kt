/*
 * Names the app's screens and control modes, and maps each remote action to the KOReader event
 * path segment sent for it.
 */
package io.github.solrario.koreaderremote.domain.model

enum class AppScreen { Connect, Remote, Settings }

enum class ControlMode { Full, Blind }

enum class RemoteAction(val event: String) {
    NextPage("GotoViewRel/1"),
    PreviousPage("GotoViewRel/-1"),
    FullRefresh("FullRefresh"),
    Suspend("RequestSuspend"),
}
