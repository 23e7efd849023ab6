package co.belvirex.utilities.annotations

/** Keeps a class's name, for classes looked up by name. */
@Target(AnnotationTarget.CLASS)
annotation class DoNotRename
