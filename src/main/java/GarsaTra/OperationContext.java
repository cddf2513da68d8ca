package GarsaTra;

import java.util.Vector;

// the inputs of a stored operation and the outputs it hands back: setOutput stages a value,
// commitOutputs hands the staged values back as one result
public class OperationContext {
    private ConnectionProperties inputs = new ConnectionProperties();
    private OutputValues outputs = new OutputValues();
    /**
     * One entry per commitOutputs call, in commit order.
     */
    private Vector<OutputValues> results = new Vector<OutputValues>();

    public void setInput(String name, String value) {
        inputs.set(name, value);
    }

    // "" when not set
    public String getInput(String name) {
        return inputs.get(name);
    }

    public void setOutput(String name, String value) {
        outputs.set(name, value);
    }

    public OutputValues getOutputs() {
        return outputs;
    }

    /**
     * Copies the staged values, so later setOutput calls leave this result unchanged; staging is
     * not cleared, so the next commit repeats any value not set again.
     */
    public void commitOutputs() {
        OutputValues result = new OutputValues();
        for (String name : outputs.names()) {
            result.set(name, outputs.get(name));
        }
        results.add(result);
    }

    public Vector<OutputValues> getResults() {
        return results;
    }
}
