package unnamed;

/** The type of VideoConvert.converterState, which nothing sets. */
public class ConverterState {
}
