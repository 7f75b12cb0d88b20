/*
 * The two volume keys that the view model can turn into page actions.
 */
package io.github.solrario.koreaderremote.platform.input

enum class HardwareButton { VolumeUp, VolumeDown }
