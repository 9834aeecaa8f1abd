/*
 * Alias naming SceneCategory by its role: one device's scene commands.
 */
package scenemodel

typealias SceneDeviceCommands = SceneCategory
