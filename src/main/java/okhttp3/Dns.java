/*
 * Declares a hostname-to-addresses lookup whose default, SYSTEM, resolves through
 * InetAddress.getAllByName. Lookup failures are reported as UnknownHostException.
 */
package okhttp3;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public interface Dns {
    public static final Dns SYSTEM = LambdaDispatcher.INSTANCE;

    static List systemLookup(String hostname) {
        try {
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            try {
                return Arrays.asList(InetAddress.getAllByName(hostname));
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (Throwable throwable) {
            // Rethrows the checked exception unchanged even though no throws clause is declared;
            // the throw keyword lets the method end without a return.
            throw sneakyThrow(throwable);
        }
    }

    List<InetAddress> lookup(String hostname);

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
