package discovery;

/**
 * The registrar's service state under the name the discovery manager uses.
 */
public final class RecordCache extends ServiceListDiffer {
}
