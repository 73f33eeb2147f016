package tasks

/* The service's name for the work it posts to its main thread. */
typealias MainThreadTask = app.callbacks.PostAction
