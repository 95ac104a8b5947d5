/*
 * Singleton function object that builds a new HandRemoteRepository each time it is invoked;
 * HandViewModel uses it as its lazy initializer.
 */
package app.feature.AppRouter.manager.BaseList

object RemoteRepositoryFactory : () -> HandRemoteRepository {
    override fun invoke(): HandRemoteRepository {
        return HandRemoteRepository()
    }
}
