// Stand-in for PermissionsDispatcher's annotations, which no registry here serves; see
// DownloadedFragmentPermissionsDispatcher.kt for what its processor would generate.
package permissions.dispatcher

@Target(AnnotationTarget.CLASS)
annotation class RuntimePermissions

@Target(AnnotationTarget.FUNCTION)
annotation class NeedsPermission(val value: Array<String>)
