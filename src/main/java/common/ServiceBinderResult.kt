package common

/**
 * ServiceBinder.bind() answers with a kotlin.Result in its raw form: the connection handle on
 * success, a Result failure otherwise. This hands it to Kotlin callers as a Result.
 */
fun ServiceBinder.bindResult(): Result<ServiceBinder.ServiceConnectionHandle> =
    when (val bound = bind()) {
        is ServiceBinder.ServiceConnectionHandle -> Result.success(bound)
        else -> Result.failure(ServiceBinder.exceptionOf(bound))
    }
