// Stand-in for MarkdownView's Github stylesheet (not served here): GitHub-like CSS rules, extended by addRule,
// written out as a <style> block.
package br.tiagohm.markdownview.css.styles;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Github {
    private final Map<String, List<String>> mRules = new LinkedHashMap<>();

    /**
     * Adds no heading rules, unlike the library's Github style, which also styles h1 to h6.
     */
    public Github() {
        addRule("body", "font-family: -apple-system, \"Segoe UI\", Helvetica, Arial, sans-serif", "font-size: 16px",
                "line-height: 1.5", "color: #24292e", "background-color: #fff", "padding: 16px");
        addRule("a", "color: #0366d6", "text-decoration: none");
        addRule("code, pre", "font-family: monospace", "font-size: 85%", "background-color: #f6f8fa", "border-radius: 3px");
        addRule("pre", "padding: 16px", "overflow: auto");
        addRule("blockquote", "margin: 0", "padding: 0 1em", "color: #6a737d", "border-left: .25em solid #dfe2e5");
        addRule("table", "border-collapse: collapse");
        addRule("table th, table td", "padding: 6px 13px", "border: 1px solid #dfe2e5");
        addRule("img", "max-width: 100%");
    }

    public void addRule(String selector, String... declarations) {
        List<String> rule = mRules.get(selector);
        if (rule == null) {
            rule = new ArrayList<>();
            mRules.put(selector, rule);
        }
        Collections.addAll(rule, declarations);
    }

    public String toHTML() {
        StringBuilder css = new StringBuilder("<style>\n");
        for (Map.Entry<String, List<String>> rule : mRules.entrySet()) {
            css.append(rule.getKey()).append(" {").append(TextUtils.join(";", rule.getValue())).append("}\n");
        }
        return css.append("</style>\n").toString();
    }
}
