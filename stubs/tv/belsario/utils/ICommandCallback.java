/* Stand-in for the host SDK (it cannot be had here): only the members that the module and the example call. */
package tv.belsario.utils;

public interface ICommandCallback<T> {
    void onSuccess(T result);

    void onFailure(BelsarioError error);
}
