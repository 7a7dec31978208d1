/*
 * Carries the result of the Maven analysis as plain fields with getters and setters, on top of the
 * error list it inherits. A report is filled by the analysis provider, which returns it as its
 * result or is given it directly through analyseSourcePom. Example prints the coordinates, and the
 * tests check pomFound, source and sourcePath.
 */
package com.ralvitia.vfs.analysis.maven;

import com.ralvitia.vfs.analysis.FileAnalysisReport;

import org.w3c.dom.Document;

/**
 * What the Maven analysis found: where the pom is and the project's coordinates.
 */
public class MavenAnalysisReport extends FileAnalysisReport {
    /**
     * In the tests this is true for a pom at the root or in a sole top-level folder, and false for
     * the META-INF/maven layout of a built jar.
     */
    private boolean source;
    /**
     * Set to the folder name, such as myproject, when the pom sits in a sole top-level folder.
     */
    private String sourcePath;
    /**
     * Stays false when the layout is ambiguous, for example with two top-level project folders or
     * two Maven folders.
     */
    private boolean pomFound;
    /**
     * Null until a pom has been parsed and stored.
     */
    private Document pomXml;
    /**
     * The coordinates stay null until set; the tests show groupId and version taken from the
     * parent element when the project omits them.
     */
    private String groupId;
    private String artifactId;
    private String version;
    private String packaging;
    private String name;

    public boolean isSource() {
        return source;
    }

    public void setSource(boolean source) {
        this.source = source;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public boolean isPomFound() {
        return pomFound;
    }

    public void setPomFound(boolean pomFound) {
        this.pomFound = pomFound;
    }

    public Document getPomXml() {
        return pomXml;
    }

    public void setPomXml(Document pomXml) {
        this.pomXml = pomXml;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
