/*
 * Opens the path from the command line as a file system and prints what the Maven analysis found
 * in it. A folder goes through the plain file-system provider; any other path, including one that
 * does not exist, is opened as a zip archive. With a second argument, the JSON descriptor is read
 * with Jackson and applied to the same open file system. Try-with-resources closes the file system
 * only after both steps have run.
 */
import com.ralvitia.vfs.VFileSystem;
import com.ralvitia.vfs.analysis.maven.MavenAnalysisReport;
import com.ralvitia.vfs.analysis.maven.MavenFileAnalysisProvider;
import com.ralvitia.vfs.provider.fs.VFileSystemFSImpl;
import com.ralvitia.vfs.provider.zip.VFileSystemZipImpl;
import com.ralvitia.vfs.transform.TransformDescriptor;
import com.ralvitia.vfs.transform.TransformService;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

/**
 * Usage: Example <folder|archive.zip|archive.jar> [descriptor.json]
 * Prints the Maven analysis of the folder or archive; given a descriptor, then transforms the
 * folder with it.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        File input = new File(args[0]);
        try (VFileSystem vfs = input.isDirectory() ? new VFileSystemFSImpl(input) : new VFileSystemZipImpl(input)) {
            // Passing null gives no combined report. The cast depends on this provider returning a
            // MavenAnalysisReport.
            MavenAnalysisReport report = (MavenAnalysisReport) new MavenFileAnalysisProvider().analyse(vfs, null);
            System.out.println("groupId:    " + report.getGroupId());
            System.out.println("artifactId: " + report.getArtifactId());
            System.out.println("version:    " + report.getVersion());
            System.out.println("packaging:  " + report.getPackaging());
            System.out.println("name:       " + report.getName());
            System.out.println("source:     " + report.isSource());
            System.out.println("sourcePath: " + report.getSourcePath());
            System.out.println("errors:     " + report.getErrors());
            if (args.length > 1) {
                File descriptorFile = new File(args[1]);
                TransformDescriptor descriptor = new ObjectMapper().readValue(descriptorFile, TransformDescriptor.class);
                // Resource files named in the descriptor are resolved against the descriptor's own
                // folder. getAbsoluteFile comes first because a bare name such as d.json has a
                // null parent; made absolute, its parent is the working directory.
                new TransformService().transform(descriptorFile.getAbsoluteFile().getParentFile(), descriptor, vfs);
                System.out.println("transformed with " + descriptorFile);
            }
        }
    }
}
